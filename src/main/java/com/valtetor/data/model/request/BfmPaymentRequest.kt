/*
 * Gson request body for a payment, nesting a CreditCardRequest under the CreditCard key.
 */
package com.valtetor.data.model.request

import com.google.gson.annotations.SerializedName

/**
 * Every field except totalAmount is var, so callers can change the others after construction.
 */
data class BfmPaymentRequest(
    @SerializedName("SiteAmount")
    var siteAmount: Double,
    @SerializedName("TotalAmount")
    val totalAmount: Double,
    @SerializedName("PaymentType")
    var paymentType: String,
    @SerializedName("BfmNote")
    var note: String,
    @SerializedName("IsBasket")
    var isBasket: Int,
    @SerializedName("CreditCard")
    var cc: CreditCardRequest,
    @SerializedName("PromoCode")
    var promoCode: String
)
