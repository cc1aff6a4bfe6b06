/*
 * Holds an amount, a used flag and a basket id; basketId is a String here, unlike the Long ids in
 * CreateBasketData and CalculateOrderData.
 */
package com.valtetor.data.model.data

import com.google.gson.annotations.SerializedName

class CekulData {
    @SerializedName("Amount")
    var amount: Double = 0.0

    @SerializedName("UsedStatus")
    var usedStatus: Boolean = false

    @SerializedName("BasketId")
    var basketId: String = ""
}
