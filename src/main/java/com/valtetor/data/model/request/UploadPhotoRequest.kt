/*
 * Pairs an image name with its data, both strings, under the ImageName and ImageData keys.
 */
package com.valtetor.data.model.request

import com.google.gson.annotations.SerializedName

data class UploadPhotoRequest(
        @SerializedName("ImageName")
        val name: String,
        @SerializedName("ImageData")
        val data: String
)
