/*
 * Holds a brand name and logo reference, both empty strings until Gson fills them.
 */
package com.valtetor.data.model.data

import com.google.gson.annotations.SerializedName

class BrandData {
    @SerializedName("BrandName")
    val name: String = ""

    @SerializedName("BrandLogo")
    val image: String = ""
}
