/*
 * Pairs a question with its answer, both held as Int values rather than text.
 */
package com.valtetor.data.item

data class FaqItem(
    val question: Int,
    val answer: Int
)
