/*
 * Holds three mutable flags for Mail, Push and SMS. It is nested in CurrentUserData, and each flag
 * is false by default.
 */
package com.valtetor.data.model.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class NotificationData {
    @SerializedName("Mail")
    var mail = false

    @SerializedName("Push")
    var push = false

    @SerializedName("SMS")
    var sms = false
}
