/*
 * Plain enum with two constants, CATEGORY and FIELD, and no properties.
 */
package com.valtetor.utils.aienum

enum class CalculateCargoType(){
    CATEGORY,
    FIELD
}
