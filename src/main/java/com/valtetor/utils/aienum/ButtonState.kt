/*
 * Plain enum with two constants, ENABLED and DISABLED, and no properties.
 */
package com.valtetor.utils.aienum

enum class ButtonState {
    ENABLED, DISABLED
}
