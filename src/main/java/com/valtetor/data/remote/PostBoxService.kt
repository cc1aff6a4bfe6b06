/*
 * Wraps the injected IPostBoxService so callers get pack and order calls without Retrofit details.
 * Most methods return the interface's Single untouched. The two pack methods convert a Long id
 * into the string path segment, and getMerchants fixes is_popular to 0. No scheduling, retries or
 * error mapping happen here, so each subscription sends one request and the subscriber handles
 * threads and failures.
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

import javax.inject.Inject

class PostBoxService @Inject constructor(
    private val api: IPostBoxService
) {

    fun createPack(cpr: CreatePackRequest): Single<EmptyResponse> = api.createPack(cpr)

    /**
     * Passes 0 explicitly, so callers of this class cannot request any other is_popular value; it
     * matches the interface default.
     */
    fun getMerchants(): Single<BrandsResponse> = api.getMerchants(0)

    fun getExpectedPacks(): Single<ExpectedPacksResponse> = api.getExpectedPacks()

    fun getAmericaPacks(): Single<AmericaPacksResponse> = api.getAmericaPacks()

    fun getTurkeyPacks(): Single<TurkeyPacksResponse> = api.getTurkeyPacks()

    /**
     * toString gives the decimal form, e.g. packId 42 becomes the path pack/cancelpack/42, and a
     * negative id keeps its leading minus.
     */
    fun deletePack(packId: Long): Single<EmptyResponse> = api.deletePack(packId.toString())

    /**
     * Same Long-to-String conversion as deletePack, e.g. 7 gives pack/updatepack/7, with the
     * request sent as the body.
     */
    fun updatePack(packId: Long, upr: UpdatePackRequest): Single<EmptyResponse> =
        api.updatePack(packId.toString(), upr)

    fun createBasket(cbr: CreateBasketRequest): Single<CreateBasketResponse> =
        api.createBasket(cbr)

    fun calculateOrder(cor: CalculateOrderRequest): Single<CalculateOrderResponse> =
        api.calculateOrder(cor)

    fun insurance(ir: InsuranceRequest): Single<InsuranceResponse> = api.insurance(ir)

    fun cekul(cr: CekulRequest): Single<CekulResponse> = api.cekul(cr)

    fun promotion(pr: PromotionRequest): Single<PromotionResponse> = api.promotion(pr)

    fun changeShipInfo(csir: ChangeShipInfoRequest): Single<EmptyResponse> =
        api.changeShipInfo(csir)

    fun completeOrder(cor: CompleteOrderRequest): Single<EmptyResponse> = api.completeOrder(cor)

    /**
     * Unlike the pack methods, these three already take the basket id as a String and pass it on
     * unchanged: as a path segment for getBasketDetail and as the basketId query for the award
     * calls.
     */
    fun getBasketDetail(id: String): Single<BasketDetailResponse> = api.getBasketDetail(id)

    fun getAwardStatus(id: String): Single<AwardStatusResponse> = api.getAwardStatus(id)

    fun useAward(id: String): Single<EmptyResponse> = api.useAward(id)

    fun updateInvoicePrice(uipr: UpdateInvoicePriceRequest): Single<EmptyResponse> = api.updateInvoicePrice(uipr)
}
