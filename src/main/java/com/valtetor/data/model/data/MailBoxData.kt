/*
 * Gson parses one mailbox entry into this class. It implements Serializable because the
 * Serializable TurkeyPackData holds a list of these, so serializing an order also serializes every
 * entry.
 */
package com.valtetor.data.model.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
class MailBoxData : Serializable {
    @SerializedName("MailboxID")
    var mailboxID: Long = 0
        private set

    @SerializedName("Weight")
    var weight = 0
        private set

    @SerializedName("PacketCode")
    val packetCode = ""

    @SerializedName("FromCompany")
    val fromCompany = ""

    @SerializedName("Content")
    val content = ""
}
