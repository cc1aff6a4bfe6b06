/*
 * Gson parses one past award into this class. amount is numeric, and the campaign, campaign text,
 * win date, activation date and award type stay as the response's strings.
 */
package com.valtetor.data.model.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class PastAwardData {
    @SerializedName("Amount")
    var amount = 0.00
        private set

    @SerializedName("Campaign")
    val campaign = ""

    @SerializedName("CampaignText")
    val campaignText = ""

    @SerializedName("WinDate")
    val winDate = ""

    @SerializedName("ActivationDate")
    val activationDate = ""

    @SerializedName("AwardType")
    val awardType = ""
}
