/*
 * Request body that Gson serializes with the current password and the new password entered twice.
 */
package com.valtetor.data.model.request

import com.google.gson.annotations.SerializedName

/**
 * Nothing in this class compares newPassword with newPasswordAgain.
 */
data class ChangePasswordRequest(
    @SerializedName("CurrentPassword")
    val oldPassword: String,
    @SerializedName("NewPassword")
    val newPassword: String,
    @SerializedName("NewPasswordAgain")
    val newPasswordAgain: String
)
