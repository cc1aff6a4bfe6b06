/*
 * Holds country code, phone and OTP strings for Gson; its properties are var, so they can be
 * reassigned.
 */
package com.valtetor.data.model.request

import com.google.gson.annotations.SerializedName

data class VerifyOtpRequest(
        @SerializedName("CountryPhoneCode")
        var countryCode: String,
        @SerializedName("PhoneNo")
        var phone: String,
        @SerializedName("OtpCode")
        var otp: String
)
