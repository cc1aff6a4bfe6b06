/*
 * Carries a cart id, a product id and a new amount, which Gson writes as BfmId, BfmProductId and
 * Amount.
 */
package com.valtetor.data.model.request

import com.google.gson.annotations.SerializedName

data class EditAmountRequest(
    @field:SerializedName("BfmId") val cartId: Long,
    @field:SerializedName("BfmProductId") val productId: Long,
    @field:SerializedName("Amount") val amount: Int
)
