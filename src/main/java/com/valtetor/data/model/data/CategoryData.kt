/*
 * Describes one category with trName and enName labels, an image and a status, linked to its
 * parent through parentCategoryId and parentCategoryName; hasSubCat, read from the HasChild key,
 * marks whether child categories exist.
 */
package com.valtetor.data.model.data

import com.google.gson.annotations.SerializedName

class CategoryData {
    @SerializedName("Id")
    var id: Int = 0
        private set

    @SerializedName("ShopStyleId")
    val shopStyleId: String = ""

    @SerializedName("TrName")
    val trName: String = ""

    @SerializedName("EnName")
    val enName: String = ""

    @SerializedName("ImgUrl")
    val image: String = ""

    @SerializedName("HasChild")
    var hasSubCat: Boolean = false
        private set

    @SerializedName("ParentCategoryId")
    var parentCategoryId: Int = 0
        private set

    @SerializedName("ParentCategoryName")
    val parentCategoryName: String = ""

    @SerializedName("Status")
    var status: Int = 0
        private set
}
