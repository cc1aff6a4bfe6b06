/*
 * Gson request body describing one product to add to the cart, with PascalCase JSON keys set by
 * SerializedName.
 */
package com.valtetor.data.model.request

import com.google.gson.annotations.SerializedName

/**
 * Amount, Currency and IsBasket default to 1, 0 and 1, so callers may omit them; webSite and
 * details serialize as ProductWebSite and ProductDetails.
 */
data class AddToCartRequest(
    @SerializedName("ShopStyleId")
    val shopStyleId: String,
    @SerializedName("Name")
    val name: String,
    @SerializedName("Brand")
    val brand: String,
    @SerializedName("Detail")
    val detail: String,
    @SerializedName("Amount")
    val amount: Int = 1,
    @SerializedName("Price")
    val price: Double,
    @SerializedName("SalesPrice")
    val salesPrice: Double,
    @SerializedName("ImgUrl")
    val imgUrl: String,
    @SerializedName("Currency")
    val currency: Int = 0,
    @SerializedName("IsBasket")
    val isBasket: Int = 1,
    @SerializedName("ProductWebSite")
    val webSite: String,
    @SerializedName("ProductDetails")
    val details: String
)
