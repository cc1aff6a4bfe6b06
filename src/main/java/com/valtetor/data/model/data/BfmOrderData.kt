/*
 * Represents one order as Gson decodes it, nesting its products in productList. Being
 * java.io.Serializable, it can go through Java serialization, which then requires every field it
 * holds, the product list included, to be serializable as well.
 */
package com.valtetor.data.model.data

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class BfmOrderData : Serializable {
    @SerializedName("BfmId")
    var bfmId: Int = 0
        private set

    @SerializedName("BfmNote")
    val bfmNote: String = ""

    @SerializedName("BfmOrderDate")
    val orderDate: String = ""

    @SerializedName("Number")
    var number: Int = 0
        private set

    /**
     * The JSON key is spelled PuchaseDate, and the property binds only to that exact key.
     */
    @SerializedName("PuchaseDate")
    val purchaseDate: String = ""

    @SerializedName("SiteAmount")
    var siteAmount: Double = 0.0
        private set

    @SerializedName("Status")
    var status: Int = 0
        private set

    @SerializedName("TotalAmount")
    var totalAmount: Double = 0.0
        private set

    @SerializedName("ProductList")
    val productList: ArrayList<BfmProductData> = ArrayList()
}
