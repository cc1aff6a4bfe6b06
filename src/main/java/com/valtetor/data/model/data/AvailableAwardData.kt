/*
 * Holds one award entry decoded by Gson; the amount is a Double defaulting to 0.0, and the
 * campaign, date and type fields stay as raw strings, unparsed.
 */
package com.valtetor.data.model.data

import com.google.gson.annotations.SerializedName

class AvailableAwardData {
    @SerializedName("Amount")
    var amount: Double = 0.0
        private set

    @SerializedName("Campaign")
    val campaign: String = ""

    @SerializedName("CampaignText")
    val campaignText: String = ""

    @SerializedName("WinDate")
    val winDate: String = ""

    @SerializedName("ActivationDate")
    val activationDate: String = ""

    @SerializedName("AwardType")
    val awardType: String = ""
}
