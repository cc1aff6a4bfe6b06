/*
 * Error details passed to onAIResponseError, built from a body's Message and Result, both
 * nullable.
 */
package com.valtetor.data.base

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ErrorResponse(
    @SerializedName("Message") val message: String? = "",
    @SerializedName("Result") val result: Int? = 0
)
