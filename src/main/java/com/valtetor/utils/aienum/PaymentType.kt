/*
 * Plain enum with two constants, MONTHLY and YEARLY, and no properties.
 */
package com.valtetor.utils.aienum

enum class PaymentType{
    MONTHLY,
    YEARLY
}
