/*
 * Plain enum with two constants, POSTBOX and TURKEY, and no properties.
 */
package com.valtetor.utils.aienum

enum class CartTo{
    POSTBOX,
    TURKEY
}
