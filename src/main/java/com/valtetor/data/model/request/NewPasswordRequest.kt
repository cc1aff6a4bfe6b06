/*
 * Pairs a nested form object with a string key under two JSON keys.
 */
package com.valtetor.data.model.request

import com.google.gson.annotations.SerializedName

data class NewPasswordRequest(
    @SerializedName("ChangePasswordForm")
    val form: ChangePasswordFormRequest,
    @SerializedName("ChangePasswordKey")
    val key: String,
)
