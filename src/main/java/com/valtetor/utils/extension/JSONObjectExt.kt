/*
 * Reads product fields out of a product JSONObject: image URLs at a chosen size key, name, brand,
 * prices as label strings or doubles, and color and size options from its stock array. Most
 * getters throw JSONException when a key is missing; brand, sale and price lookups check isNull
 * first. The option builders return SelectableItem lists, and the check variants mark which
 * options occur in stock alongside a selected color or size.
 */
package com.valtetor.utils.extension

import android.util.Log
import com.valtetor.data.item.SelectableItem
import org.json.JSONObject

fun JSONObject.getImageLink(quality: String): String = this.getJSONObject("image").getJSONObject("sizes").getJSONObject(quality).getString("url")

/**
 * The main image comes first, then each alternate image at the same quality key; a missing
 * alternateImages array throws.
 */
fun JSONObject.getAllImages(quality: String): ArrayList<String> {
    val imageList: ArrayList<String> = arrayListOf()

    val imageJsonArray = this.getJSONArray("alternateImages")

    imageList.add(this.getImageLink(quality))

    for (i in 0 until imageJsonArray.length()) {
        imageList.add(imageJsonArray.getJSONObject(i).getJSONObject("sizes").getJSONObject(quality).getString("url"))
    }

    return imageList
}

/**
 * True only when salePrice is present and not JSON null, since isNull covers both cases.
 */
fun JSONObject.isItOnSale(): Boolean = !this.isNull("salePrice")

/**
 * A missing or null brand yields an empty string instead of throwing.
 */
fun JSONObject.getBrandName(): String {
    return if(this.isNull("brand")) {
        ""
    } else {
        this.getJSONObject("brand").getString("name")
    }
}

fun JSONObject.getName(): String = this.getString("name")

fun JSONObject.getSiteUrl(): String = this.getString("clickUrl")

fun JSONObject.getId(): String = this.getString("id")

/**
 * A maxPrice of 25.0 gives "$25" and 25.5 gives "$25.5"; without maxPrice, the priceLabel string
 * is returned as is.
 */
fun JSONObject.getPrice(): String {
    return if (this.isNull("maxPrice")) {
        this.getString("priceLabel")
    } else {
        "$" + this.getDouble("maxPrice").toString().removeSuffix(".0")
    }
}

/**
 * Falls back to price when maxPrice is missing or null; if price is also missing, it throws.
 */
fun JSONObject.getPriceToDouble(): Double = if (this.isNull("maxPrice")) this.getDouble("price") else this.getDouble("maxPrice")

fun JSONObject.getSalePrice(): String = this.getString("salePriceLabel")

fun JSONObject.getSalePriceToDouble(): Double = this.getDouble("salePrice")

fun JSONObject.getDescription(): String = this.getString("description")

fun JSONObject.getColorList(): ArrayList<SelectableItem> {

    val colorList: ArrayList<SelectableItem> = arrayListOf()
    val colorStringList: ArrayList<String> = arrayListOf()
    val stock = this.getJSONArray("stock")

    if(stock.length() != 0) {

        for(i in 0 until stock.length()) {
            // A stock entry without a color object is logged and skipped instead of ending the
            // loop.
            try {
                val colorName = stock.getJSONObject(i).getJSONObject("color").getString("name")
                // Keeps distinct names in first-seen order, each marked true.
                if (!colorStringList.contains(colorName)) {
                    colorStringList.add(colorName)
                    colorList.add(SelectableItem(colorName, true))
                }
            } catch (e: Exception) {
                Log.e("getColorList", "No color found")
            }
        }
    }

    return colorList

}

fun JSONObject.getSizeList(): ArrayList<SelectableItem> {

    val sizeList: ArrayList<SelectableItem> = arrayListOf()
    val sizeStringList: ArrayList<String> = arrayListOf()

    val stock = this.getJSONArray("stock")

    if(stock.length() != 0) {

        for (i in 0 until stock.length()) {
            // Same removal of repeats as getColorList, keyed on the size name.
            try {
                val sizeName = stock.getJSONObject(i).getJSONObject("size").getString("name")
                if (!sizeStringList.contains(sizeName)) {
                    sizeStringList.add(sizeName)
                    sizeList.add(SelectableItem(sizeName, true))
                }
            } catch (e: Exception) {
                Log.e("getSizeList", "No size found")
            }
        }

    }

    return sizeList

}

fun JSONObject.checkForSizes(color: String): ArrayList<SelectableItem> {

    val sizeList: ArrayList<SelectableItem> = arrayListOf()

    val stock = this.getJSONArray("stock")

    // Only the first stock entry decides whether sizes exist; an empty stock array throws here.
    return  if (stock.getJSONObject(0).isNull("size")) {
        sizeList
    } else {
        for (i in 0 until stock.length()) {
            val colorName = stock.getJSONObject(i).getJSONObject("color").getString("name")
            val sizeName = stock.getJSONObject(i).getJSONObject("size").getString("name")

            // An entry with the chosen color removes any false item for that size and appends a
            // true one, which moves it to the end. An entry with another color adds a false item
            // only if neither flag version is already present.
            if (colorName == color) {
                if (sizeList.contains(SelectableItem(sizeName, false))) {
                    sizeList.remove(SelectableItem(sizeName, false))
                }
                sizeList.add(SelectableItem(sizeName, true))
            } else {
                if (!sizeList.contains(SelectableItem(sizeName, true))  && !sizeList.contains(SelectableItem(sizeName, false))) {
                    sizeList.add(SelectableItem(sizeName, false))
                }
            }
        }

        sizeList
    }

}

fun JSONObject.checkForColors(size: String): ArrayList<SelectableItem> {

    val colorList: ArrayList<SelectableItem> = arrayListOf()

    val stock = this.getJSONArray("stock")

    // Mirrors checkForSizes with the roles swapped: the first entry decides whether colors exist,
    // and every entry needs both color and size objects or getJSONObject throws.
    return if (stock.getJSONObject(0).isNull("color")) {
        colorList
    } else {

        for (i in 0 until stock.length()) {
            val colorName = stock.getJSONObject(i).getJSONObject("color").getString("name")

            val sizeName = stock.getJSONObject(i).getJSONObject("size").getString("name")
            if (sizeName == size) {
                if (colorList.contains(SelectableItem(colorName, false))) {
                    colorList.remove(SelectableItem(colorName, false))
                }
                colorList.add(SelectableItem(colorName, true))
            } else {
                if (!colorList.contains(SelectableItem(colorName, true)) && !colorList.contains(SelectableItem(colorName, false))) {
                    colorList.add(SelectableItem(colorName, false))
                }
            }
        }

        colorList

    }

}
