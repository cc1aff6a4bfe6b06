/*
 * Carries a basket id and a usedStatus flag, which can change after construction because it is a
 * var.
 */
package com.valtetor.data.model.request

import com.google.gson.annotations.SerializedName

data class InsuranceRequest(
    @field:SerializedName("basketId") val basketId: String,
    @field:SerializedName("usedStatus") var usedStatus: Boolean
)
