/*
 * Wraps the single BasketID value as a Long, defaulting to 0.
 */
package com.valtetor.data.model.data

import com.google.gson.annotations.SerializedName

class CreateBasketData {
    @SerializedName("BasketID")
    var basketId: Long = 0
}
