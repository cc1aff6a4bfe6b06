/*
 * Holds a US address nested in CurrentUserData under UsAddress: owner code, two address lines,
 * city, state, zip, an HtmlData string, and a phone number with extension. Every property is a
 * read-only string that stays empty when its key is missing.
 */
package com.valtetor.data.model.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class UsAddressData {
    @SerializedName("AddressOwnerCode")
    val ownerCode = ""

    @SerializedName("AddressOwner")
    val owner = ""

    @SerializedName("AddressLine1")
    val line1 = ""

    @SerializedName("AddressLine2")
    val line2 = ""

    @SerializedName("City")
    val city = ""

    @SerializedName("State")
    val state = ""

    @SerializedName("ZipCode")
    val zipCode = ""

    @SerializedName("HtmlData")
    val htmlData = ""

    @SerializedName("USPhone")
    val usPhone = ""

    @SerializedName("USPhoneExt")
    val usPhoneExt = ""
}
