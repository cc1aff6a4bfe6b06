/*
 * Entry for a how-it-works list; image defaults to R.drawable.howitworks, so only title, detail
 * and type are required.
 */
package com.valtetor.data.item

import com.valtetor.R
import com.valtetor.utils.aienum.HowItWorksType

data class HowItWorksItem (
    val title: String,
    val detail: String,
    val type: HowItWorksType,
    val image: Int = R.drawable.howitworks,
    val source: String = ""
)
