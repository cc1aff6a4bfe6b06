/*
 * Holds one recipient record. id comes from Id and has a private setter. The name, entry date,
 * citizenship number and phone number are read-only strings.
 */
package com.valtetor.data.model.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class RecipientData {
    @SerializedName("Id")
    var id: Long = 0
        private set

    @SerializedName("Name")
    val name = ""

    @SerializedName("EntryDate")
    val date = ""

    @SerializedName("CitizenshipNo")
    val citizenshipNo = ""

    @SerializedName("PhoneNumber")
    val phoneNumber = ""
}
