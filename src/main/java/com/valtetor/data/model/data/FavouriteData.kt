/*
 * Gson parses one favourite item into this class. Its JSON keys are lower camel case, unlike most
 * models in this package, so a renamed key must keep that spelling.
 */
package com.valtetor.data.model.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class FavouriteData {
    @SerializedName("id")
    var id: Long = 0
        private set

    /**
     * price is the numeric value, while priceLabel and salePriceLabel hold the price as separate
     * text from the response.
     */
    @SerializedName("price")
    var price: Double = 0.0
        private set

    @SerializedName("name")
    val name: String = ""

    @SerializedName("brandedName")
    val brandedName: String = ""

    @SerializedName("unbrandedName")
    val unbrandedName: String = ""

    @SerializedName("priceLabel")
    val priceLabel: String = ""

    @SerializedName("salePriceLabel")
    val salePriceLabel: String = ""

    @SerializedName("description")
    val description: String = ""

    @SerializedName("imageUrl")
    val image: String = ""
}
