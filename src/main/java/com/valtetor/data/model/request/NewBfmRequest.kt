/*
 * Bundles a product request into one JSON body whose keys come from the annotations, not the
 * property names.
 */
package com.valtetor.data.model.request

import com.google.gson.annotations.SerializedName

/**
 * No field has a default, so callers must supply all eight values.
 */
data class NewBfmRequest(
    @SerializedName("ProductWebSite")
    val link:String,
    @SerializedName("ProductDetails")
    val note: String,
    @SerializedName("UsaCargoOption")
    val cargoOption: Int,
    @SerializedName("CombinePartId")
    val combinePartId: Int,
    @SerializedName("Size")
    val size: String,
    @SerializedName("Color")
    val color: String,
    @SerializedName("Pieces")
    val pieces: Int,
    @SerializedName("Amount")
    val amount: Int
)
