/*
 * Gson request body for saving a new address, using camelCase JSON keys.
 */
package com.valtetor.data.model.request

import com.google.gson.annotations.SerializedName

/**
 * Postcode is an Int, so any leading zeros are lost when it is serialized.
 */
data class AddNewAddressRequest(
    @SerializedName("addressName")
    val addressName: String,
    @SerializedName("address")
    val address: String,
    @SerializedName("cityId")
    val cityId: Int,
    @SerializedName("countryId")
    val countryId: Int,
    @SerializedName("countyId")
    val countyId: Int,
    @SerializedName("postcode")
    val postcode: Int
)
