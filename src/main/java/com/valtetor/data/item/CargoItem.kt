/*
 * Cargo entry in which only amount is mutable, and it starts at zero.
 */
package com.valtetor.data.item

data class CargoItem(
    val icon: Int,
    val name: String,
    val lbs: Int,
    var amount: Int = 0
)
