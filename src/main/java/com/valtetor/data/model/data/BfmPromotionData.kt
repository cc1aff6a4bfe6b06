/*
 * Holds a discount amount and its campaign text, read from the Discount and CampaignText keys.
 */
package com.valtetor.data.model.data

import com.google.gson.annotations.SerializedName

class BfmPromotionData {
    @SerializedName("Discount")
    var amount: Double = 0.0

    @SerializedName("CampaignText")
    var campaign: String = ""
}
