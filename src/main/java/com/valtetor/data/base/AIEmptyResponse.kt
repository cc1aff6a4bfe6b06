/*
 * Base API body whose Result and Message AIDisposableObserver reads to choose success or error.
 */
package com.valtetor.data.base

import com.google.gson.annotations.SerializedName

open class AIEmptyResponse<T> {

    @SerializedName("Result")
     val result: Int = 0

    @SerializedName("Message")
     val message: String = ""

}
