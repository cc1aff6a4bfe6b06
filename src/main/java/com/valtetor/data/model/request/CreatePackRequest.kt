/*
 * Describes a pack to create, which Gson serializes with each property under its annotated JSON
 * key.
 */
package com.valtetor.data.model.request

import com.google.gson.annotations.SerializedName

data class CreatePackRequest(
    @SerializedName("MerchantName")
    val merchantName: String,
    @SerializedName("Note")
    val note: String,
    @SerializedName("KeepOriginalPackaging")
    val keepOriginalPackaging: Boolean,
    @SerializedName("Url")
    val url: String
)
