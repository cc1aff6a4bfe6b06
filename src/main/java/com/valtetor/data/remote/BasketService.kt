/*
 * Forwards cart operations one-to-one to an injected IBasketService and returns the api's result
 * unchanged. No state is held beyond the api reference.
 */
package com.valtetor.data.remote

import com.valtetor.data.model.request.AddToCartRequest
import com.valtetor.data.model.request.CalculateBfmRequest
import com.valtetor.data.model.request.DeleteProductRequest
import com.valtetor.data.model.request.EditAmountRequest
import com.valtetor.data.model.request.SendTrStatusRequest

import javax.inject.Inject

class BasketService @Inject constructor(
    private val api: IBasketService
) {
    fun addToCart(atcr: AddToCartRequest) = api.addToCart(atcr)

    /**
     * When callers omit isBasket it defaults to 1, and the value is passed through unchecked.
     */
    fun getBasketProducts(isBasket:Int = 1) = api.getBasketProducts(isBasket)

    fun calculate(cbr: CalculateBfmRequest) = api.calculate(cbr)

    fun sendTrStatus(stsr: SendTrStatusRequest) = api.sendTrStatus(stsr)

    /**
     * The Long id is sent both as a string argument and wrapped in a DeleteProductRequest body.
     */
    fun deleteProduct(id: Long) =
        api.deleteProduct(id.toString(), DeleteProductRequest(id))

    fun editAmount(ear: EditAmountRequest) = api.editAmount(ear)
}
