/*
 * Holds the payload for completing an order, which Gson serializes under the capitalized keys
 * named in each annotation.
 */
package com.valtetor.data.model.request

import com.google.gson.annotations.SerializedName

/**
 * All fields except card are var, so they can be changed after construction.
 */
data class CompleteOrderRequest(
    @SerializedName("BasketID")
    var basketId: String,
    @SerializedName("CreditCard")
    val card: CreditCardRequest2,
    @SerializedName("PostType")
    var postType: String,
    @SerializedName("PaymentType")
    var paymentType: String,
    @SerializedName("CekulChosen")
    var cekulChosen: Boolean,
    @SerializedName("InsuranceChosen")
    var insuranceChosen: Boolean
)
