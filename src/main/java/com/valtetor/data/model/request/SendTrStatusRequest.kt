/*
 * Bundles address, recipient and item ids with several amounts and a total weight into one JSON
 * body for Gson.
 */
package com.valtetor.data.model.request

import com.google.gson.annotations.SerializedName

/**
 * Amounts are Doubles, weight is an Int, and no field has a default.
 */
data class SendTrStatusRequest(
    @SerializedName("AddressId")
    val addressId:Int,
    @SerializedName("BfmId")
    val bfmId: Long,
    @SerializedName("CommissionAmount")
    val commissionAmount: Double,
    @SerializedName("CustomsAmount")
    val customsAmount: Double,
    @SerializedName("IsDirectTR")
    val isDirectTR: Boolean,
    @SerializedName("RecipientId")
    val recipientId: Long,
    @SerializedName("ShipmentAmount")
    val shipmentAmount: Double,
    @SerializedName("TotalProductAmount")
    val totalProductAmount: Double,
    @SerializedName("TotalWeight")
    val totalWeight: Int
)
