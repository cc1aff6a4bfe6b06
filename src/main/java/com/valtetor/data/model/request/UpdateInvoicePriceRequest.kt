/*
 * Invoice price update body; price is sent as a Double under InvoiceAmount.
 */
package com.valtetor.data.model.request

import com.google.gson.annotations.SerializedName

data class UpdateInvoicePriceRequest(
    @SerializedName("BasketId") val basketId: String,
    @SerializedName("MailboxId") val mailboxId: Long,
    @SerializedName("InvoiceAmount") val price: Double
)
