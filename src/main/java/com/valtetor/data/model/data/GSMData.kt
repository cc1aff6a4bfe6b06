/*
 * A phone number split into Code and PhoneNumber strings, both mutable and empty when absent.
 */
package com.valtetor.data.model.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class GSMData {
    @SerializedName("Code")
    var code = ""

    @SerializedName("PhoneNumber")
    var phoneNumber = ""
}
