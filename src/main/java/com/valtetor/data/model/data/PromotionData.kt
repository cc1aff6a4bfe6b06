/*
 * Holds a discount amount, read from DiscountAmount, and its campaign name. Both are mutable.
 */
package com.valtetor.data.model.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class PromotionData {
    @SerializedName("DiscountAmount")
    var amount = 0.00

    @SerializedName("Campaign")
    var campaign = ""
}
