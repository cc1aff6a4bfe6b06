/*
 * Gson parses one order into this class: the customs, insurance and payment amounts, order id,
 * status, ship-to details and its mailboxes. Java serialization also walks the mailboxes list, so
 * MailBoxData must stay Serializable.
 */
package com.valtetor.data.model.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
class TurkeyPackData : Serializable {
    @SerializedName("CustomsAmount")
    var customAmount = 0.00
        private set

    @SerializedName("InsuranceAmount")
    var insuranceAmount = 0.00
        private set

    @SerializedName("OrderID")
    var orderID: Long = 0
        private set

    @SerializedName("PaymentAmount")
    var paymentAmount = 0.00
        private set

    /**
     * Holds the raw OrderStatus-style integer from the Status key, 0 when absent.
     */
    @SerializedName("Status")
    var status = 0
        private set

    @SerializedName("ShipzipTrackNo")
    val shipzipTrackNo = ""

    @SerializedName("ShipToName")
    val shipToName = ""

    @SerializedName("ShipToAddress")
    val shipToAddress = ""

    @SerializedName("ShipToPhone")
    val shipToPhone = ""

    @SerializedName("RecipientIdentityNumber")
    val recipientIdentityNumber = ""

    @SerializedName("Note")
    val note = ""

    @SerializedName("OrderCreateDate")
    val date = ""

    /**
     * Starts as an empty ArrayList, so an order without a Mailboxes key still has a list to
     * iterate.
     */
    @SerializedName("Mailboxes")
    val mailboxes = arrayListOf<MailBoxData>()
}
