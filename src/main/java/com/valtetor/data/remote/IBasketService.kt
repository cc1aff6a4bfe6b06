/*
 * Declares the Retrofit endpoints for the basket view of the bfm product list. Callers read the
 * list with an isBasket flag, price it through calculate or sendTrStatus, and change items by
 * delete, amount edit or add. The delete, add and list paths are the same ones IBfmService calls,
 * so changes made through either interface reach the same endpoints.
 */
package com.valtetor.data.remote

import com.valtetor.data.base.EmptyResponse
import com.valtetor.data.model.request.AddToCartRequest
import com.valtetor.data.model.request.CalculateBfmRequest
import com.valtetor.data.model.request.DeleteProductRequest
import com.valtetor.data.model.request.EditAmountRequest
import com.valtetor.data.model.request.SendTrStatusRequest
import com.valtetor.data.model.response.CalculateBfmResponse
import com.valtetor.data.model.response.CartProductsResponse
import com.valtetor.data.model.response.EditAmountResponse

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface IBasketService {
    @GET("bfm/getBfmProductList")
    fun getBasketProducts(@Query("isBasket") isBasket: Int): Single<CartProductsResponse>

    @POST("bfm/calculate")
    fun calculate(@Body calculateBfmRequest: CalculateBfmRequest): Single<CalculateBfmResponse>

    /**
     * Returns the same CalculateBfmResponse type as calculate, so callers can read both results
     * with the same code.
     */
    @POST("bfm/sendtrstatus")
    fun sendTrStatus(@Body sendTrStatusRequest: SendTrStatusRequest): Single<CalculateBfmResponse>

    @POST("bfm/delete/{id}")
    fun deleteProduct(
        @Path("id") id: String,
        @Body deleteProductRequest: DeleteProductRequest
    ): Single<EmptyResponse>

    @POST("bfm/editamount")
    fun editAmount(@Body editAmountRequest: EditAmountRequest): Single<EditAmountResponse>

    @POST("bfm/newProduct")
    fun addToCart(@Body addToCartRequest: AddToCartRequest): Single<EmptyResponse>
}
