/*
 * Rounds to the given number of decimal places, so 2.346.round(2) gives 2.35.
 */
package com.valtetor.utils.extension

import kotlin.math.round

fun Double.round(decimals: Int): Double {
    var multiplier = 1.0
    repeat(decimals) { multiplier *= 10 }
    return round(this * multiplier) / multiplier
}
