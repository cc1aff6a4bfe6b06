/*
 * Request body that Gson serializes with the keys BfmId, TotalProductAmount and TotalWeight.
 */
package com.valtetor.data.model.request

import com.google.gson.annotations.SerializedName

/**
 * Weight is an Int, so only whole units can be sent.
 */
data class CalculateBfmRequest(
    @SerializedName("BfmId")
    val bfmId: Long,
    @SerializedName("TotalProductAmount")
    val totalProductAmount: Double,
    @SerializedName("TotalWeight")
    val totalWeight: Int
)
