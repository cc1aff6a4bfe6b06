/*
 * Gson fills each property from the JSON key in its @SerializedName, and parses GSMData,
 * NotificationData and UsAddressData from nested objects. A key missing from the response keeps
 * its initializer, so counts read 0, text is empty and nested objects are default instances, not
 * null.
 */
package com.valtetor.data.model.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class CurrentUserData {
    @SerializedName("BasketProductCount")
    var basketCount: Int = 0
        private set

    /**
     * Unlike the other counts, this one has a public setter, so code can change it after parsing.
     */
    @SerializedName("BfmProductCount")
    var bfmCount: Int = 0

    @SerializedName("LangId")
    var langId: Int = 0
        private set

    @SerializedName("MembershipDuration")
    var membershipDuration: Int = 0
        private set

    @SerializedName("PaidMember")
    var paidMember: Boolean = false
        private set

    @SerializedName("UserId")
    var userID: Int = 0
        private set

    @SerializedName("Name")
    var name: String = ""

    @SerializedName("Surname")
    var surname: String = ""

    @SerializedName("Mail")
    var mail: String = ""

    @SerializedName("GSM")
    var gsm: GSMData = GSMData()

    @SerializedName("AlternativePhoneNumber")
    val alternativePhoneNumber: GSMData = GSMData()

    @SerializedName("BirthDate")
    var birthDate: String = ""

    @SerializedName("Notifications")
    var notifications: NotificationData = NotificationData()

    @SerializedName("UsAddress")
    val usAddress: UsAddressData = UsAddressData()

    @SerializedName("ProfilePhoto")
    var photo: String = ""
}
