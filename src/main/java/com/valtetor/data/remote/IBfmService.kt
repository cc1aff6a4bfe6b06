/*
 * Declares the Retrofit endpoints for bfm items: creating, listing, editing and deleting products,
 * reading order history, paying and checking a promotion. Each call is a cold Single that sends
 * its request on subscription.
 */
package com.valtetor.data.remote

import com.valtetor.data.base.EmptyResponse
import com.valtetor.data.model.request.BfmPaymentRequest
import com.valtetor.data.model.request.BfmPromotionRequest
import com.valtetor.data.model.request.DeleteProductRequest
import com.valtetor.data.model.request.NewBfmRequest
import com.valtetor.data.model.request.UpdateBfmProductRequest
import com.valtetor.data.model.response.BfmOrdersResponse
import com.valtetor.data.model.response.BfmProductsResponse
import com.valtetor.data.model.response.BfmPromotionResponse

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface IBfmService {
    @POST("bfm/newProduct")
    fun newBfm(@Body newBfmRequest: NewBfmRequest): Single<EmptyResponse>

    /**
     * Unlike IBasketService.getBasketProducts on the same path, no isBasket query is sent, and the
     * body is parsed as BfmProductsResponse.
     */
    @GET("bfm/getBfmProductList")
    fun getBfmList(): Single<BfmProductsResponse>

    /**
     * Same path and arguments as IBasketService.deleteProduct.
     */
    @POST("bfm/delete/{id}")
    fun deleteProduct(
        @Path("id") id: String,
        @Body deleteProductRequest: DeleteProductRequest
    ): Single<EmptyResponse>

    @POST("bfm/edit")
    fun updateProduct(@Body updateBfmProductRequest: UpdateBfmProductRequest): Single<EmptyResponse>

    /**
     * isBasket is an Int query value, e.g. 1 sends bfm/history?isBasket=1.
     */
    @GET("bfm/history")
    fun getBfmOrders(@Query("isBasket") isBasket: Int): Single<BfmOrdersResponse>

    @POST("bfm/bfmpayment")
    fun bfmPayment(@Body bfmPaymentRequest: BfmPaymentRequest): Single<EmptyResponse>

    @POST("campaign/promotioncheck")
    fun bfmPromotion(@Body promotionRequest: BfmPromotionRequest): Single<BfmPromotionResponse>
}
