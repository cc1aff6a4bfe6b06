/*
 * Holds a card holder's name, card number, expiry month and year and security code, all as strings
 * that Gson writes under the capitalised keys shown.
 */
package com.valtetor.data.model.request

import com.google.gson.annotations.SerializedName

data class CreditCardRequest2(
    @field:SerializedName("Name") val name: String,
    @field:SerializedName("Surname") val surname: String,
    @field:SerializedName("Number") val cardNumber: String,
    @field:SerializedName("ExpireMonth") val expireMonth: String,
    @field:SerializedName("ExpireYear") val expireYear: String,
    @field:SerializedName("Cvc") val cvc: String
)
