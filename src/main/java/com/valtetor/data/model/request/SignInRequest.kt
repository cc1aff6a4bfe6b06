/*
 * Sign-in body; Gson writes its fields under the keys Mail and Password.
 */
package com.valtetor.data.model.request

import com.google.gson.annotations.SerializedName

data class SignInRequest(
    @SerializedName("Mail") val mail: String,
    @SerializedName("Password") val password: String
)
