/*
 * Gson request body carrying a product id and an integer favourite flag.
 */
package com.valtetor.data.model.request

import com.google.gson.annotations.SerializedName

data class AddFavouriteRequest(
    @SerializedName("ProductId")
    val productId: Long,
    @SerializedName("IsFavourite")
    val isFavourite: Int
)
