package com.valtetor.data.base

import com.google.gson.annotations.SerializedName

/**
 * A response that carries a payload beside Result and Message.
 */
open class AIResponse<T> : AIEmptyResponse<T>() {

    @SerializedName("Data")
    val data: T? = null

}
