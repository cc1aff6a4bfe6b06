/*
 * Pairs an award amount with a used flag, both decoded by Gson; both properties have public
 * setters.
 */
package com.valtetor.data.model.data

import com.google.gson.annotations.SerializedName

class AwardStatusData {
    @SerializedName("AwardAmount")
    var awardAmount: Double = 0.0

    @SerializedName("UsedStatus")
    var usedStatus: Boolean = false
}
