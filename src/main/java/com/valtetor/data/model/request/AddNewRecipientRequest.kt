/*
 * Gson request body for a new recipient, sending citizenship and phone numbers as strings.
 */
package com.valtetor.data.model.request

import com.google.gson.annotations.SerializedName

data class AddNewRecipientRequest(
    @SerializedName("Name")
    val name: String,
    @SerializedName("CitizenshipNo")
    val citizenshipNo: String,
    @SerializedName("PhoneNumber")
    val phoneNumber: String
)
