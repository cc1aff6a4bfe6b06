/*
 * Carries one package record that Gson fills from JSON, binding each property to the capitalized
 * key named in its @SerializedName; a key absent from the payload leaves the empty-string or false
 * default.
 */
package com.valtetor.data.model.data

import com.google.gson.annotations.SerializedName

class AmericaPackData {
    /**
     * Private setter: code outside the class can read this flag but not change it.
     */
    @SerializedName("IsForbidden")
    var isForbidden: Boolean = false
        private set

    @SerializedName("Code")
    val code: String = ""

    @SerializedName("Date")
    val date: String = ""

    @SerializedName("Sender")
    val sender: String = ""

    @SerializedName("SenderShipmentCompany")
    val senderCompany: String = ""

    @SerializedName("SenderShipmentTracing")
    val senderTracing: String = ""

    @SerializedName("Content")
    val content: String = ""

    @SerializedName("Weight")
    val weight: String = ""

    @SerializedName("Note")
    val note: String = ""

    @SerializedName("OperatorNote")
    val operatorNote: String = ""

    @SerializedName("PacketCode")
    val packetCode: String = ""
}
