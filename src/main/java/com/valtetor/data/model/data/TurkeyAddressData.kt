/*
 * Gson parses one address into this class. It has numeric address, city, country and county ids,
 * their names, and the free-text address and postcode. The ids have private setters and every name
 * is a val.
 */
package com.valtetor.data.model.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class TurkeyAddressData {
    @SerializedName("AddressID")
    var addressId = 0
        private set

    @SerializedName("CityID")
    var cityId = 0
        private set

    @SerializedName("CountryID")
    var countryId = 0
        private set

    @SerializedName("CountyID")
    var countyId = 0
        private set

    @SerializedName("AddressName")
    val addressName = ""

    @SerializedName("Address")
    val address = ""

    /**
     * Because the postcode is a String, leading zeros are kept.
     */
    @SerializedName("Postcode")
    val postCode = ""

    @SerializedName("City")
    val city = ""

    @SerializedName("County")
    val county = ""

    @SerializedName("Country")
    val country = ""
}
