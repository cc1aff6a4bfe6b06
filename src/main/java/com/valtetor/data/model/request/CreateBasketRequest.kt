/*
 * Wraps a list of AmericaPackData items as the Mailboxes array of a basket creation body.
 */
package com.valtetor.data.model.request

import com.valtetor.data.model.data.AmericaPackData
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class CreateBasketRequest(
    @SerializedName("Mailboxes")
    val mailBoxes: ArrayList<AmericaPackData>
)
