/*
 * Nests a CreditCardRequest object under CreditCardData, next to the Int codes Method and
 * PaymentType and a PromoCode string, for Gson to serialise.
 */
package com.valtetor.data.model.request

import com.google.gson.annotations.SerializedName

data class MembershipRequest(
    @field:SerializedName("CreditCardData") val cc: CreditCardRequest,
    @field:SerializedName("Method") val method: Int,
    @field:SerializedName("PromoCode") val promoCode: String,
    @field:SerializedName("PaymentType") val paymentType: Int
)
