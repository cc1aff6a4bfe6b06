/*
 * Runs three BasketService requests (fetching basket products, calculating from a bfmId, product
 * amount and weight, and sending a status request) and publishes each result or error through its
 * own pair of LiveData fields. Every call follows the same path: set screenLoading to true,
 * subscribe on a new thread, return to the main thread, then write the response or error and clear
 * the loading flag. All subscriptions go into one CompositeDisposable, cleared in onCleared, and
 * the calls are independent of each other.
 */
package com.valtetor.viewmodel.main.cart

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.valtetor.data.base.AIDisposableObserver
import com.valtetor.data.base.ErrorResponse
import com.valtetor.data.model.request.CalculateBfmRequest
import com.valtetor.data.model.request.SendTrStatusRequest
import com.valtetor.data.model.response.CalculateBfmResponse
import com.valtetor.data.model.response.CartProductsResponse
import com.valtetor.data.remote.BasketService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class CartPackagingViewModel(private val service: BasketService) : ViewModel() {

    /**
     * Holds every in-flight request so that onCleared can cancel them together. clear() rather
     * than dispose() leaves it able to accept later adds.
     */
    private val disposable = CompositeDisposable()

    override fun onCleared() {
        disposable.clear()
        super.onCleared()
    }

    /**
     * Each request has a success field and an error field. screenLoading is one flag shared by all
     * three requests, so if calls overlap it turns false when the first of them finishes.
     */
    val getBasketLiveData = MutableLiveData<CartProductsResponse>()
    val getBasketError = MutableLiveData<ErrorResponse>()
    val calculateLiveData = MutableLiveData<CalculateBfmResponse>()
    val calculateError = MutableLiveData<ErrorResponse>()
    val sendTrStatusLiveData = MutableLiveData<CalculateBfmResponse>()
    val sendTrStatusError = MutableLiveData<ErrorResponse>()
    val screenLoading = MutableLiveData<Boolean>()

    fun getBasket() {
        // Assigning value directly is only allowed on the main thread, so these methods must be
        // called from the UI thread.
        screenLoading.value = true
        disposable.add(
            service.getBasketProducts()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : AIDisposableObserver<CartProductsResponse>() {
                    // This runs on the main thread because of observeOn, which is what allows
                    // direct assignment here. The response is published before the loading flag
                    // drops.
                    override fun onAIResponseSuccess(response: CartProductsResponse) {
                        getBasketLiveData.value = response
                        screenLoading.value = false
                    }

                    // The error may be null, and it is passed on to getBasketError as it is.
                    override fun onAIResponseError(response: ErrorResponse?) {
                        screenLoading.value = false
                        getBasketError.value = response
                    }

                })
        )
    }

    fun calculate(bfmId: Long, totalProductAmount: Double, totalWeight: Int) {
        screenLoading.value = true
        val request = CalculateBfmRequest(bfmId, totalProductAmount, totalWeight)
        disposable.add(
            service.calculate(request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : AIDisposableObserver<CalculateBfmResponse>() {
                    override fun onAIResponseSuccess(response: CalculateBfmResponse) {
                        calculateLiveData.value = response
                        screenLoading.value = false
                    }

                    override fun onAIResponseError(response: ErrorResponse?) {
                        screenLoading.value = false
                        calculateError.value = response
                    }

                })
        )
    }

    /**
     * Builds a SendTrStatusRequest from all nine arguments in declaration order. Swapping two
     * arguments of the same type, such as bfmId and recipientId or the Double amounts, still
     * compiles but sends the wrong values. The reply type matches calculate but lands in
     * sendTrStatusLiveData.
     */
    fun sendTrStatus(
        addressId: Int,
        bfmId: Long,
        commissionAmount: Double,
        customsAmount: Double,
        isDirectTr: Boolean,
        recipientId: Long,
        shipmentAmount: Double,
        totalProductAmount: Double,
        totalWeight: Int
    ) {
        screenLoading.value = true
        val request = SendTrStatusRequest(
            addressId,
            bfmId,
            commissionAmount,
            customsAmount,
            isDirectTr,
            recipientId,
            shipmentAmount,
            totalProductAmount,
            totalWeight
        )
        disposable.add(
            service.sendTrStatus(request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : AIDisposableObserver<CalculateBfmResponse>() {
                    override fun onAIResponseSuccess(response: CalculateBfmResponse) {
                        sendTrStatusLiveData.value = response
                        screenLoading.value = false
                    }

                    override fun onAIResponseError(response: ErrorResponse?) {
                        screenLoading.value = false
                        sendTrStatusError.value = response
                    }

                })
        )
    }

}
