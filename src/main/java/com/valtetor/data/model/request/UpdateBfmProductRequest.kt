/*
 * Body for updating one product entry, serialized by Gson. Several properties have names that
 * differ from their JSON keys, such as link for ProductWebSite and note for ProductDetails.
 * Renaming a property leaves the JSON unchanged, but editing an annotation changes it.
 */
package com.valtetor.data.model.request

import com.google.gson.annotations.SerializedName

data class UpdateBfmProductRequest(
    @SerializedName("BfmId") val bfmId: Long,
    @SerializedName("BfmProductId") val productId: Long,
    @SerializedName("ProductWebSite") val link: String,
    @SerializedName("ProductDetails") val note: String,
    @SerializedName("UsaCargoOption") val cargoOption: Int,
    @SerializedName("UsCargoType") val cargoType: String,
    @SerializedName("CombinePartId") val combinePartId: Int,
    @SerializedName("Size") val size: String,
    @SerializedName("Color") val color: String,
    @SerializedName("Pieces") val pieces: Int,
    @SerializedName("Amount") val amount: Int,
    @SerializedName("Status") val status: Int,
    @SerializedName("Image") val image: String,
    @SerializedName("Weight") val weight: Int,
    @SerializedName("Type") val type: Int
)
