/*
 * Holds a county id and name plus cityId; both ids default to 0 and have private setters.
 */
package com.valtetor.data.model.data

import com.google.gson.annotations.SerializedName

class CountyData {
    @SerializedName("Id")
    var id: Int = 0
        private set

    @SerializedName("Name")
    val name: String = ""

    @SerializedName("CityId")
    var cityId: Int = 0
        private set
}
