/*
 * Single-field request body that Gson serializes under the key BasketID, with uppercase ID unlike
 * BasketId in other requests.
 */
package com.valtetor.data.model.request

import com.google.gson.annotations.SerializedName

data class CalculateOrderRequest(
    @SerializedName("BasketID")
    val basketId: String
)
