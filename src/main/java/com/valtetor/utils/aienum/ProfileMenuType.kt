/*
 * Plain enum with two constants, STANDARD and UPGRADE_ITEM, and no properties.
 */
package com.valtetor.utils.aienum

enum class ProfileMenuType{
    STANDARD,
    UPGRADE_ITEM
}
