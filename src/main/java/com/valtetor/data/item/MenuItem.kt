/*
 * Profile menu entry; type defaults to STANDARD and extraData to null, so only text is required.
 */
package com.valtetor.data.item

import com.valtetor.utils.aienum.ProfileMenuType

data class MenuItem(
    val type: ProfileMenuType = ProfileMenuType.STANDARD,
    val text: String,
    val extraData: String? = null
)
