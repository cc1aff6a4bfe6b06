/*
 * Holds one notification entry. Every property is mutable, so code can set isRead locally. type is
 * the raw NotificationType integer, and date is the raw RecordDate string.
 */
package com.valtetor.data.model.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class NotificationsData {
    @SerializedName("ID")
    var id: Long = 0

    @SerializedName("IsRead")
    var isRead = false

    @SerializedName("NotificationType")
    var type = 0

    @SerializedName("Description")
    var description = ""

    @SerializedName("NotificationIcon")
    var icon = ""

    @SerializedName("RecordDate")
    var date = ""
}
