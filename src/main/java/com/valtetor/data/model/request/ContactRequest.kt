/*
 * Holds a contact form submission that Gson writes out under the JSON keys given by each
 * annotation.
 */
package com.valtetor.data.model.request

import com.google.gson.annotations.SerializedName

/**
 * isMobile defaults to 1 and, being a Byte, is sent as a number, unlike the Boolean consent flags.
 */
data class ContactRequest(
    @SerializedName("FirstName")
    val name: String,
    @SerializedName("LastName")
    val surname: String,
    @SerializedName("Phone")
    val phone: String,
    @SerializedName("Email")
    val mail: String,
    @SerializedName("Subject")
    val subject: String,
    @SerializedName("Message")
    val message: String,
    @SerializedName("MessageCopyAccepted")
    val copy: Boolean,
    @SerializedName("NewsletterAccepted")
    val newsletter: Boolean,
    @SerializedName("IsMobile")
    val isMobile: Byte = 1
)
