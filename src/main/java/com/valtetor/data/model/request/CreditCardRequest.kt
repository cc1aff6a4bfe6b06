/*
 * Carries card holder and card details for Gson under the annotated keys.
 */
package com.valtetor.data.model.request

import com.google.gson.annotations.SerializedName

/**
 * Expiry month, expiry year and cvc are Strings, so leading zeros, as in a month of 05, are kept.
 */
data class CreditCardRequest(
    @SerializedName("CcName")
    val name: String,
    @SerializedName("CcSurName")
    val surname: String,
    @SerializedName("CcNumber")
    val cardNumber: String,
    @SerializedName("ExpireMonth")
    val expireMonth: String,
    @SerializedName("ExpireYear")
    val expireYear: String,
    @SerializedName("Cvc")
    val cvc: String
)
