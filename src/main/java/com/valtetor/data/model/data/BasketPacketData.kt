/*
 * Describes one packet in a basket, mapped from snake_case JSON keys; every property has a public
 * setter, so the object can be edited in place after decoding.
 */
package com.valtetor.data.model.data

import com.google.gson.annotations.SerializedName

class BasketPacketData {
    var isChanged: Boolean = false

    @SerializedName("mb_id")
    var id: Long = 0

    @SerializedName("packet_code")
    var code: String = ""

    @SerializedName("from_company")
    var sender: String = ""

    @SerializedName("weight")
    var weight: Int = 0

    @SerializedName("entry_date")
    var date: String = ""

    @SerializedName("shipment_track_no")
    var trackingNumber: String = ""

    @SerializedName("shipment_comp")
    var shipment: String = ""

    @SerializedName("content")
    var content: String = ""

    @SerializedName("packet_price")
    var price: Double = 0.0

    @SerializedName("has_invoice")
    var hasInvoice: Int = 0
}
