/*
 * Declares the Retrofit endpoints for packs and orders. They announce, update and cancel expected
 * packs and list packs in the America and Turkey views. Callers then build a basket, price it
 * through calculation, insurance, cekul and promotion checks, change ship-to details, complete the
 * order and use awards against a basket. Basket-scoped calls take the basket id as a String path
 * segment or query value. PostBoxService wraps every method and turns Long pack ids into strings.
 */
package com.valtetor.data.remote

import com.valtetor.data.base.EmptyResponse
import com.valtetor.data.model.request.CalculateOrderRequest
import com.valtetor.data.model.request.CekulRequest
import com.valtetor.data.model.request.ChangeShipInfoRequest
import com.valtetor.data.model.request.CompleteOrderRequest
import com.valtetor.data.model.request.CreateBasketRequest
import com.valtetor.data.model.request.CreatePackRequest
import com.valtetor.data.model.request.InsuranceRequest
import com.valtetor.data.model.request.PromotionRequest
import com.valtetor.data.model.request.UpdateInvoicePriceRequest
import com.valtetor.data.model.request.UpdatePackRequest
import com.valtetor.data.model.response.AmericaPacksResponse
import com.valtetor.data.model.response.AwardStatusResponse
import com.valtetor.data.model.response.BasketDetailResponse
import com.valtetor.data.model.response.BrandsResponse
import com.valtetor.data.model.response.CalculateOrderResponse
import com.valtetor.data.model.response.CekulResponse
import com.valtetor.data.model.response.CreateBasketResponse
import com.valtetor.data.model.response.ExpectedPacksResponse
import com.valtetor.data.model.response.InsuranceResponse
import com.valtetor.data.model.response.PromotionResponse
import com.valtetor.data.model.response.TurkeyPacksResponse

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface IPostBoxService {

    @POST("pack/createpack")
    fun createPack(@Body createPackRequest: CreatePackRequest): Single<EmptyResponse>

    /**
     * The Kotlin default sends is_popular=0 when a caller omits the argument;
     * IShopStyleService.getBrands hits the same path with the same default.
     */
    @GET("getbrands")
    fun getMerchants(@Query("is_popular") id: Int = 0): Single<BrandsResponse>

    @GET("pack/getexpectedpack")
    fun getExpectedPacks(): Single<ExpectedPacksResponse>

    @GET("mailbox/getmailboxpack")
    fun getAmericaPacks(): Single<AmericaPacksResponse>

    @GET("ordertrack")
    fun getTurkeyPacks(): Single<TurkeyPacksResponse>

    @POST("pack/cancelpack/{id}")
    fun deletePack(
        @Path("id") id: String
    ): Single<EmptyResponse>

    /**
     * Unlike createPack, which sends its data only in the body, this call names the pack in the
     * path id and puts the new data in the body.
     */
    @POST("pack/updatepack/{id}")
    fun updatePack(
        @Path("id") id: String,
        @Body updatePackRequest: UpdatePackRequest
    ): Single<EmptyResponse>

    @POST("createbasket")
    fun createBasket(@Body createBasketRequest: CreateBasketRequest): Single<CreateBasketResponse>

    @POST("ordercalculate")
    fun calculateOrder(@Body calculateOrderRequest: CalculateOrderRequest): Single<CalculateOrderResponse>

    @POST("insurance")
    fun insurance(@Body insuranceRequest: InsuranceRequest): Single<InsuranceResponse>

    @POST("cekul")
    fun cekul(@Body cekulRequest: CekulRequest): Single<CekulResponse>

    @POST("ordercheckpromo")
    fun promotion(@Body promotionRequest: PromotionRequest): Single<PromotionResponse>

    @POST("changeshiptoinfo")
    fun changeShipInfo(@Body changeShipInfoRequest: ChangeShipInfoRequest): Single<EmptyResponse>

    @POST("ordercomplete")
    fun completeOrder(@Body completeOrderRequest: CompleteOrderRequest): Single<EmptyResponse>

    /**
     * The basket id is a path segment here, e.g. getbasketdetail/12.
     */
    @GET("getbasketdetail/{id}")
    fun getBasketDetail(@Path("id") id: String): Single<BasketDetailResponse>

    /**
     * basketId is sent as a query string, e.g. award/getAwardStatus?basketId=12; useAward below
     * takes the same parameter on a GET.
     */
    @GET("award/getAwardStatus")
    fun getAwardStatus(@Query("basketId") basketId: String): Single<AwardStatusResponse>

    @GET("award/use")
    fun useAward(@Query("basketId") basketId: String): Single<EmptyResponse>

    @POST("mailbox/updatemailboxinvoice")
    fun updateInvoicePrice(@Body request: UpdateInvoicePriceRequest): Single<EmptyResponse>
}
