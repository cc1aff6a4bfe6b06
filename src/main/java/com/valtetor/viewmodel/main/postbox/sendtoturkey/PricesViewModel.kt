/*
 * Drives the pricing step for a basket. It recalculates the order, sets insurance and cekul,
 * applies a promo code, and checks or uses an award, each as one PostBoxService request. Every
 * public method follows the same path: it raises screenLoading, runs the call on a new thread,
 * delivers the result on the main thread, posts the response or the error to that method's own
 * LiveData pair, and lowers screenLoading. The methods share only the CompositeDisposable and the
 * screenLoading flag, and none of them requires another to be called first.
 */
package com.valtetor.viewmodel.main.postbox.sendtoturkey

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.valtetor.data.base.AIDisposableObserver
import com.valtetor.data.base.EmptyResponse
import com.valtetor.data.base.ErrorResponse
import com.valtetor.data.model.request.CalculateOrderRequest
import com.valtetor.data.model.request.CekulRequest
import com.valtetor.data.model.request.InsuranceRequest
import com.valtetor.data.model.request.PromotionRequest
import com.valtetor.data.model.response.AwardStatusResponse
import com.valtetor.data.model.response.CalculateOrderResponse
import com.valtetor.data.model.response.CekulResponse
import com.valtetor.data.model.response.InsuranceResponse
import com.valtetor.data.model.response.PromotionResponse
import com.valtetor.data.remote.PostBoxService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class PricesViewModel(private val service: PostBoxService) : ViewModel() {

    private val disposable = CompositeDisposable()

    /**
     * Each operation has its own success and error LiveData, so an observer can tell which call a
     * result belongs to.
     */
    val calculateOrderLiveData = MutableLiveData<CalculateOrderResponse>()
    val calculateOrderError = MutableLiveData<ErrorResponse>()

    val insuranceLiveData = MutableLiveData<InsuranceResponse>()
    val insuranceError = MutableLiveData<ErrorResponse>()

    val cekulLiveData = MutableLiveData<CekulResponse>()
    val cekulError = MutableLiveData<ErrorResponse>()

    val promotionLiveData = MutableLiveData<PromotionResponse>()
    val promotionError = MutableLiveData<ErrorResponse>()

    val getAwardStatusLiveData = MutableLiveData<AwardStatusResponse>()
    val getAwardStatusError = MutableLiveData<ErrorResponse>()

    val useAwardLiveData = MutableLiveData<EmptyResponse>()
    val useAwardError = MutableLiveData<ErrorResponse>()

    /**
     * All six calls share this flag. Each sets it true when it starts and false when its own call
     * ends, without tracking the others, so with two calls in flight it turns false as soon as the
     * first one ends.
     */
    val screenLoading = MutableLiveData<Boolean>()

    /**
     * Sends only the basket id, and the CalculateOrderResponse is posted as received.
     */
    fun calculateOrder(basketId: String) {
        screenLoading.value = true

        disposable.add(
            service.calculateOrder(
                CalculateOrderRequest(basketId)
            )
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : AIDisposableObserver<CalculateOrderResponse>() {
                    override fun onAIResponseSuccess(response: CalculateOrderResponse) {
                        calculateOrderLiveData.value = response
                        screenLoading.value = false
                    }

                    // The error response may be null, and observers of calculateOrderError have to
                    // handle that.
                    override fun onAIResponseError(response: ErrorResponse?) {
                        screenLoading.value = false
                        calculateOrderError.value = response
                    }
                })
        )
    }

    /**
     * usedStatus is passed through unchanged together with the basket id, and the server's reply
     * arrives in insuranceLiveData.
     */
    fun insurance(
        basketId: String,
        usedStatus: Boolean
    ) {
        screenLoading.value = true

        disposable.add(
            service.insurance(
                InsuranceRequest(
                    basketId,
                    usedStatus
                )
            )
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : AIDisposableObserver<InsuranceResponse>() {
                    override fun onAIResponseSuccess(response: InsuranceResponse) {
                        insuranceLiveData.value = response
                        screenLoading.value = false
                    }

                    override fun onAIResponseError(response: ErrorResponse?) {
                        screenLoading.value = false
                        insuranceError.value = response
                    }
                })
        )
    }

    /**
     * promoCode and creditCard are forwarded as given with no checks here, so an empty code is
     * still sent.
     */
    fun promotion(
        basketId: String,
        promoCode: String,
        creditCard: String
    ) {
        screenLoading.value = true

        disposable.add(
            service.promotion(
                PromotionRequest(
                    basketId,
                    promoCode,
                    creditCard
                )
            )
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : AIDisposableObserver<PromotionResponse>() {
                    override fun onAIResponseSuccess(response: PromotionResponse) {
                        promotionLiveData.value = response
                        screenLoading.value = false
                    }

                    override fun onAIResponseError(response: ErrorResponse?) {
                        screenLoading.value = false
                        promotionError.value = response
                    }
                })
        )
    }

    /**
     * amount is taken as a Double, but CekulRequest receives an Int.
     */
    fun cekul(
        basketId: String,
        usedStatus: Boolean,
        amount: Double
    ) {
        screenLoading.value = true

        // toInt truncates toward zero, so 12.99 is sent as 12 and -1.5 as -1. NaN becomes 0, and
        // values beyond the Int range are clamped.
        disposable.add(
            service.cekul(
                CekulRequest(
                    basketId,
                    usedStatus,
                    amount.toInt()
                )
            )
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : AIDisposableObserver<CekulResponse>() {
                    override fun onAIResponseSuccess(response: CekulResponse) {
                        cekulLiveData.value = response
                        screenLoading.value = false
                    }

                    override fun onAIResponseError(response: ErrorResponse?) {
                        screenLoading.value = false
                        cekulError.value = response
                    }
                })
        )
    }

    /**
     * Unlike the calls above, the basket id is passed directly rather than wrapped in a request
     * object.
     */
    fun getAwardStatus(basketId: String) {
        screenLoading.value = true

        disposable.add(
            service.getAwardStatus(
                basketId
            )
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : AIDisposableObserver<AwardStatusResponse>() {
                    override fun onAIResponseSuccess(response: AwardStatusResponse) {
                        getAwardStatusLiveData.value = response
                        screenLoading.value = false
                    }

                    override fun onAIResponseError(response: ErrorResponse?) {
                        screenLoading.value = false
                        getAwardStatusError.value = response
                    }
                })
        )
    }

    /**
     * Same shape as getAwardStatus, but success carries an EmptyResponse, so observers learn only
     * that the call succeeded.
     */
    fun useAward(basketId: String) {
        screenLoading.value = true

        disposable.add(
            service.useAward(
                basketId
            )
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : AIDisposableObserver<EmptyResponse>() {
                    override fun onAIResponseSuccess(response: EmptyResponse) {
                        useAwardLiveData.value = response
                        screenLoading.value = false
                    }

                    override fun onAIResponseError(response: ErrorResponse?) {
                        screenLoading.value = false
                        useAwardError.value = response
                    }
                })
        )
    }

    /**
     * Clearing disposes of any request still running, so none of its callbacks touch this
     * ViewModel's LiveData afterwards.
     */
    override fun onCleared() {
        disposable.clear()
        super.onCleared()
    }
}
