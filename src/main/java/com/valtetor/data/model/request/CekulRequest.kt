/*
 * Request body that pairs a basket id with a used flag and an integer amount.
 */
package com.valtetor.data.model.request

import com.google.gson.annotations.SerializedName

/**
 * usedStatus and amount are var, so callers can change them after construction.
 */
data class CekulRequest(

    @SerializedName("BasketId")
    val basketId: String,
    @SerializedName("UsedStatus")
    var usedStatus: Boolean,
    @SerializedName("Amount")
    var amount: Int

    )
