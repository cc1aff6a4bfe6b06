/*
 * Request body that Gson serializes as JSON holding only the new password under the key
 * NewPassword.
 */
package com.valtetor.data.model.request

import com.google.gson.annotations.SerializedName

data class ChangePasswordFormRequest(
    @SerializedName("NewPassword")
    val pass: String
)
