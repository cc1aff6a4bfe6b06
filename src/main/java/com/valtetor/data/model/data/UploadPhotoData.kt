/*
 * Holds the Path string of an upload response, empty if absent.
 */
package com.valtetor.data.model.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class UploadPhotoData {
    @SerializedName("Path")
    val path = ""
}
