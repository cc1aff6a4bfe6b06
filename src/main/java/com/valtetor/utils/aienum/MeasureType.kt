/*
 * Plain enum with two unit constants, CM and INCH, and no conversion logic.
 */
package com.valtetor.utils.aienum

enum class MeasureType{
    CM,
    INCH
}
