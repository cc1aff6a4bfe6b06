/*
 * Holds a merchant's brand name and SEO name as read-only strings filled by Gson.
 */
package com.valtetor.data.model.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class MerchantData {
    @SerializedName("BrandName")
    val name = ""

    @SerializedName("SeoName")
    val seo = ""
}
