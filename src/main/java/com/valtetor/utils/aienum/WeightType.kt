/*
 * Plain enum with two unit constants, KG and LBS, and no conversion logic.
 */
package com.valtetor.utils.aienum

enum class WeightType{
    KG,
    LBS
}
