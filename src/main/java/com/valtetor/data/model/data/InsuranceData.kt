/*
 * Holds the insurance amount, a used flag and a basket id. basketId is a String here, while
 * SelectAddressData holds it as a Long.
 */
package com.valtetor.data.model.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class InsuranceData {
    @SerializedName("Amount")
    var amount = 0.00

    @SerializedName("UsedStatus")
    var usedStatus = false

    @SerializedName("BasketId")
    var basketId = ""
}
