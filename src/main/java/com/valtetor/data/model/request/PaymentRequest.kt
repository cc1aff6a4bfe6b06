/*
 * Wraps a nested card object with an invoice id and post type; postType keeps a lowercase JSON
 * key.
 */
package com.valtetor.data.model.request

import com.google.gson.annotations.SerializedName

data class PaymentRequest(
    @SerializedName("CreditCard")
    val cc: CreditCardRequest,
    @SerializedName("InvoiceId")
    val invoiceId: Int,
    @SerializedName("postType")
    val postType: String,
)
