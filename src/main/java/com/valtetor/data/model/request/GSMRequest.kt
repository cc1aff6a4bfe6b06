/*
 * Pairs a code string with a phone number, which Gson writes as Code and PhoneNumber.
 */
package com.valtetor.data.model.request

import com.google.gson.annotations.SerializedName

data class GSMRequest(
    @field:SerializedName("Code") val code: String,
    @field:SerializedName("PhoneNumber") val phoneNumber: String
)
