/*
 * Basket id and promo code body; promoCode and creditCard are vars, and creditCard has a default.
 */
package com.valtetor.data.model.request

import com.google.gson.annotations.SerializedName

data class PromotionRequest(
    @SerializedName("BasketID")
    val basketId: String,
    @SerializedName("PromoCode")
    var promoCode: String,
    @SerializedName("CreditCard")
    var creditCard:String = "",
)
