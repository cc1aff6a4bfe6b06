/*
 * Text paired with a private flag that only isSelectable exposes, read-only.
 */
package com.valtetor.data.item

data class SelectableItem(
    val text: String,
    private val isSelecteble: Boolean
) {
    fun isSelectable(): Boolean {
        return isSelecteble
    }
}
