/*
 * Links a basket, by string id, to an address, by integer id.
 */
package com.valtetor.data.model.request

import com.google.gson.annotations.SerializedName

data class SelectAddressRequest(
    @SerializedName("BasketID")
    val basketId: String,
    @SerializedName("AddressID")
    val addressId: Int
)
