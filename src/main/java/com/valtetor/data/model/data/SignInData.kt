/*
 * Holds the sign-in response: two membership flags, userId and token. userId is a String here,
 * while CurrentUserData holds it as an Int.
 */
package com.valtetor.data.model.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class SignInData {
    @SerializedName("MemberShipFeePaid")
    var memberShipFeePaid = false
        private set

    @SerializedName("PaidMember")
    var paidMember = false
        private set

    @SerializedName("UserId")
    val userId = ""

    @SerializedName("Token")
    val token = ""
}
