/*
 * Carries only a Long user id under the UserID JSON key.
 */
package com.valtetor.data.model.request

import com.google.gson.annotations.SerializedName

data class SendOtpAgainRequest(
    @SerializedName("UserID")
    val userId: Long
)
