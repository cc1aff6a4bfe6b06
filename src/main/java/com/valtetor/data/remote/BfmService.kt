/*
 * Forwards BFM creation, listing, product edits, promotion, payment and order queries to an
 * injected IBfmService, returning each api result unchanged and holding no other state.
 */
package com.valtetor.data.remote

import com.valtetor.data.model.request.BfmPaymentRequest
import com.valtetor.data.model.request.BfmPromotionRequest
import com.valtetor.data.model.request.DeleteProductRequest
import com.valtetor.data.model.request.NewBfmRequest
import com.valtetor.data.model.request.UpdateBfmProductRequest

import javax.inject.Inject

class BfmService @Inject constructor(
    private val api: IBfmService
) {
    fun newBfm(nbr: NewBfmRequest) = api.newBfm(nbr)

    fun getBfmList() = api.getBfmList()

    /**
     * The Long id is sent both as a string argument and inside a DeleteProductRequest body, the
     * same pattern BasketService uses.
     */
    fun deleteProduct(id: Long) =
        api.deleteProduct(id.toString(), DeleteProductRequest(id))

    fun updateBfmProduct(ubpr:UpdateBfmProductRequest) = api.updateProduct(ubpr)

    fun bfmPromotion(bpr:BfmPromotionRequest) = api.bfmPromotion(bpr)

    fun bfmPayment(bpr: BfmPaymentRequest) = api.bfmPayment(bpr)

    /**
     * Unlike BasketService.getBasketProducts, isBasket has no default here, so every caller must
     * supply it.
     */
    fun getBfmOrders(isBasket: Int) = api.getBfmOrders(isBasket = isBasket)
}
