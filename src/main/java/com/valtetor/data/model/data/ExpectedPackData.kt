/*
 * Gson parses one expected package into this class. packetId is a Long, and the code, date,
 * sender, shipping company, tracking and note fields are strings that stay empty when their keys
 * are missing.
 */
package com.valtetor.data.model.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class ExpectedPackData {
    @SerializedName("PacketID")
    var packetId: Long = 0
        private set

    @SerializedName("Code")
    val code = ""

    /**
     * The date is kept as the raw string from the response and is not parsed.
     */
    @SerializedName("Date")
    val date = ""

    @SerializedName("Sender")
    val sender = ""

    @SerializedName("SenderShipmentCompany")
    val senderCompany = ""

    @SerializedName("SenderShipmentTracing")
    val senderTracing = ""

    @SerializedName("Content")
    val content = ""

    @SerializedName("Note")
    val note = ""
}
