/*
 * Carries a calculation's commission, shipment, product total and customs amounts plus total
 * weight, alongside bfmId, recipientId, addressId, an order status and the isDirectTr flag; all
 * properties are publicly settable and default to zero or false.
 */
package com.valtetor.data.model.data

import com.google.gson.annotations.SerializedName

class CalculateBfmData {
    @SerializedName("IsDirectTR")
    var isDirectTr: Boolean = false

    @SerializedName("OrderStatus")
    var orderStatus: Int = 0

    @SerializedName("BfmId")
    var bfmId: Int = 0

    @SerializedName("RecipientId")
    var recipientId: Int = 0

    @SerializedName("AddressId")
    var addressId: Int = 0

    @SerializedName("CommissionAmount")
    var commissionAmount: Double = 0.0

    @SerializedName("ShipmentAmount")
    var shipmentAmount: Double = 0.0

    /**
     * Bound to TotalProductAmount, not TotalAmount.
     */
    @SerializedName("TotalProductAmount")
    var totalAmount: Double = 0.0

    @SerializedName("CustomsAmount")
    var customsAmount: Double = 0.0

    @SerializedName("TotalWeight")
    var totalWeight: Double = 0.0
}
