/*
 * Plain enum with two constants, TEXT and VIDEO, and no properties.
 */
package com.valtetor.utils.aienum

enum class HowItWorksType{
    TEXT,
    VIDEO
}
