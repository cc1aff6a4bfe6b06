/*
 * Shorthand extensions for views: visibility switches, margins given in dp and converted to
 * pixels, and colors set from resource ids through ContextCompat.
 */
package com.valtetor.utils.extension

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import kotlin.math.roundToInt

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

/**
 * Sets the given margins, in dp; the others keep their values.
 */
fun View.margin(start: Float? = null, top: Float? = null, end: Float? = null, bottom: Float? = null) {
    // Views whose layout params carry no margins are left unchanged.
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    val density = resources.displayMetrics.density
    // For example, 5dp at density 2.75 gives 13.75, rounded to 14 pixels.
    start?.let { params.marginStart = (it * density).roundToInt() }
    top?.let { params.topMargin = (it * density).roundToInt() }
    end?.let { params.marginEnd = (it * density).roundToInt() }
    bottom?.let { params.bottomMargin = (it * density).roundToInt() }
    // Assigning the params back makes the view request a new layout.
    layoutParams = params
}

fun View.setBgColorRes(@ColorRes color: Int) {
    setBackgroundColor(ContextCompat.getColor(context, color))
}

fun TextView.setTextColorRes(@ColorRes color: Int) {
    setTextColor(ContextCompat.getColor(context, color))
}
