/*
 * Groups six non-null strings into one request body, which Gson writes under the capitalized JSON
 * keys named in the annotations.
 */
package com.valtetor.data.model.request

import com.google.gson.annotations.SerializedName

/**
 * senderCompany and senderTracking map to the longer SenderShipment keys.
 */
data class UpdatePackRequest(
        @SerializedName("Content")
        val content: String,
        @SerializedName("Date")
        val date: String,
        @SerializedName("Note")
        val note: String,
        @SerializedName("Sender")
        val sender: String,
        @SerializedName("SenderShipmentCompany")
        val senderCompany: String,
        @SerializedName("SenderShipmentTracking")
        val senderTracking: String
)
