/*
 * Wraps the single Count value, which reads 0 when the key is absent.
 */
package com.valtetor.data.model.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class NotificationCountData {
    @SerializedName("Count")
    var count = 0
        private set
}
