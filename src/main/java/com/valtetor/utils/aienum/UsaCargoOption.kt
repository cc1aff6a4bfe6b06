/*
 * Plain enum with three constants, STANDARD, EXPRESS and TOMORROW, and no properties.
 */
package com.valtetor.utils.aienum

enum class UsaCargoOption{
    STANDARD,
    EXPRESS,
    TOMORROW
}
