/*
 * Wraps one e-mail string, which Gson writes under the key "Email".
 */
package com.valtetor.data.model.request

import com.google.gson.annotations.SerializedName

data class ForgotPasswordRequest(
    @field:SerializedName("Email") val mail: String
)
