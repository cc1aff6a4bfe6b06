/*
 * Gson parses one invoice into this class. Outside code can read amount and id but cannot set
 * them, and type, date and info stay empty when their keys are missing.
 */
package com.valtetor.data.model.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class InvoiceData {
    @SerializedName("Amount")
    var amount = 0.00
        private set

    @SerializedName("Id")
    var id = 0
        private set

    @SerializedName("Type")
    val type = ""

    @SerializedName("Date")
    val date = ""

    @SerializedName("Info")
    val info = ""
}
