/*
 * Address update body whose JSON keys are lowercase or snake_case, such as address_id and city_id.
 */
package com.valtetor.data.model.request

import com.google.gson.annotations.SerializedName

/**
 * zip is an Int, so leading zeros are not kept.
 */
data class UpdateAddressRequest(
    @SerializedName("address_id") val addressId: Int,
    @SerializedName("title") val title: String,
    @SerializedName("address") val address: String,
    @SerializedName("city_id") val cityId: Int,
    @SerializedName("country_id") val countryId: Int,
    @SerializedName("county_id") val countyId: Int,
    @SerializedName("zip") val zip: Int,
    @SerializedName("receiverName") val receiverName: String
)
