/*
 * Sends a country phone code and a phone number as two separate strings.
 */
package com.valtetor.data.model.request

import com.google.gson.annotations.SerializedName

data class SendOtpRequest(
    @SerializedName("CountryPhoneCode")
    val countryCode: String,
    @SerializedName("PhoneNo")
    val phone: String
)
