/*
 * Request body that Gson serializes to JSON, pairing a promo code with a total amount and a
 * payment type.
 */
package com.valtetor.data.model.request

import com.google.gson.annotations.SerializedName

/**
 * TotalAmount is a String, so it goes out as a JSON string, not a number.
 */
data class BfmPromotionRequest(
    @SerializedName("PromoCode")
    var promoCode: String,

    @SerializedName("TotalAmount")
    val amount: String,

    @SerializedName("PaymentType")
    var paymentType: String
)
