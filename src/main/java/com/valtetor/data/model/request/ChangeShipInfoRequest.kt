/*
 * Request body that Gson serializes with the recipient name, identity number, phone, address id
 * and note for a basket.
 */
package com.valtetor.data.model.request

import com.google.gson.annotations.SerializedName

/**
 * Every field except name is var, so callers can change them on an existing instance, and
 * addressId goes out as a JSON number.
 */
data class ChangeShipInfoRequest(
    @SerializedName("ShipToName")
    val name: String,
    @SerializedName("IdentityNumber")
    var identityNumber: String,
    @SerializedName("ShipToPhone")
    var phone: String,
    @SerializedName("BasketId")
    var basketId: String,
    @SerializedName("AddressId")
    var addressId: Int,
    @SerializedName("Note")
    var note: String


)
