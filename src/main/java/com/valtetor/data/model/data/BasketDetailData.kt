/*
 * Ties an identity number to the packets of a basket; the list starts empty rather than null.
 */
package com.valtetor.data.model.data

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class BasketDetailData {
    @SerializedName("IdentityNumber")
    var identityNumber: String = ""

    @SerializedName("packetList")
    var packetList: ArrayList<BasketPacketData> = ArrayList()
}
