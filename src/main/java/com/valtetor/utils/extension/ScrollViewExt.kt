/*
 * Smoothly scrolls a NestedScrollView by the distance from its visible bottom edge to the bottom
 * of its last child plus the bottom padding.
 */
package com.valtetor.utils.extension

import androidx.core.widget.NestedScrollView

fun NestedScrollView.scrollToBottom(){
    val lastChild = this.getChildAt(this.childCount - 1)
    val bottom = lastChild.bottom + this.paddingBottom
    val delta = bottom - (this.scrollY + this.height)
    this.smoothScrollBy(0, delta)
}
