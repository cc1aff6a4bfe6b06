/*
 * Converts dp or sp values to pixels with the system display metrics, rounding to the nearest
 * pixel: 10.dpPx at density 2.75 gives 28.
 */
package com.valtetor.utils.extension

import android.content.res.Resources
import kotlin.math.roundToInt

val Int.dpPx: Int
    get() {
        val displayMetrics = Resources.getSystem().displayMetrics
        return ((this * displayMetrics.density).roundToInt())
    }

val Int.spPx: Int
    get() {
        val displayMetrics = Resources.getSystem().displayMetrics
        return ((this * displayMetrics.scaledDensity).roundToInt())
    }
