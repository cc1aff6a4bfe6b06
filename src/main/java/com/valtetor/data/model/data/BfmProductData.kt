/*
 * Describes one product within an order, including a nested DirectTrInfoData that starts as a
 * fresh default instance, so it is non-null when the key is missing, though an explicit JSON null
 * replaces it. Numeric fields have private setters, so code outside the class cannot reassign
 * them.
 */
package com.valtetor.data.model.data

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class BfmProductData : Serializable {
    @SerializedName("BfmId")
    var bfmId: Long = 0
        private set

    @SerializedName("BfmProductId")
    var productId: Long = 0
        private set

    /**
     * Amount is an Int here, while the price is a separate Double read from SalesPrice.
     */
    @SerializedName("Amount")
    var amount: Int = 0
        private set

    @SerializedName("Brand")
    val brand: String = ""

    @SerializedName("Color")
    val color: String = ""

    @SerializedName("DirectTRInfo")
    val directTrInfo: DirectTrInfoData = DirectTrInfoData()

    @SerializedName("ImgUrl")
    val image: String = ""

    @SerializedName("ProductDetails")
    val details: String = ""

    @SerializedName("ProductWebSite")
    val link: String = ""

    @SerializedName("Pieces")
    var pieces: Int = 0
        private set

    @SerializedName("Size")
    val size: String = ""

    @SerializedName("SalesPrice")
    var price: Double = 0.0
        private set

    @SerializedName("Status")
    var status: Int = 0
        private set

    @SerializedName("Type")
    var type: Int = 0
        private set

    @SerializedName("UsaCargoOption")
    var usaCargoOption: Int = 0
        private set

    /**
     * Weight is read as an Int; Gson rejects a fractional JSON value such as 1.5 for this field.
     */
    @SerializedName("Weight")
    var weight: Int = 0
        private set
}
