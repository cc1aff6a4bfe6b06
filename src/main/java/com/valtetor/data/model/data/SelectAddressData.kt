/*
 * Carries only a basket id, read from or written under the basketID key.
 */
package com.valtetor.data.model.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class SelectAddressData {
    @SerializedName("basketID")
    var basketId: Long = 0
}
