/*
 * Holds a country id and name; the id has a private setter and defaults to 0.
 */
package com.valtetor.data.model.data

import com.google.gson.annotations.SerializedName

class CountryData {
    @SerializedName("Id")
    var id: Int = 0
        private set

    @SerializedName("Name")
    val name: String = ""
}
