/*
 * Bundles three strings and a Long id into a request body whose JSON keys come from the
 * annotations.
 */
package com.valtetor.data.model.request

import com.google.gson.annotations.SerializedName

data class UpdateRecipientRequest(
        @SerializedName("Name")
        val name: String,
        @SerializedName("CitizenshipNo")
        val citizenshipNo: String,
        @SerializedName("PhoneNumber")
        val phoneNumber: String,
        @SerializedName("Id")
        val id: Long
)
