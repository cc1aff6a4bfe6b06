/*
 * Holds a city's id and name plus countryId; both ids default to 0 and cannot be reassigned from
 * outside the class.
 */
package com.valtetor.data.model.data

import com.google.gson.annotations.SerializedName

class CityData {
    @SerializedName("Id")
    var id: Int = 0
        private set

    @SerializedName("Name")
    val name: String = ""

    @SerializedName("CountryId")
    var countryId: Int = 0
        private set
}
