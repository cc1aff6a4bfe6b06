/*
 * Holds a basket id and the payment, total, shipping, customs and guarantee amounts tied to it;
 * each amount is a Double defaulting to 0.0, and nothing here computes one from another.
 */
package com.valtetor.data.model.data

import com.google.gson.annotations.SerializedName

class CalculateOrderData {
    @SerializedName("BasketID")
    var basketId: Long = 0

    @SerializedName("PaymentAmount")
    var paymentAmount: Double = 0.0

    @SerializedName("TotalAmount")
    var totalAmount: Double = 0.0

    @SerializedName("ShippingAmount")
    var shippingAmount: Double = 0.0

    @SerializedName("CustomsAmount")
    var customsAmount: Double = 0.0

    @SerializedName("GuaranteeAmount")
    var guaranteeAmount: Double = 0.0
}
