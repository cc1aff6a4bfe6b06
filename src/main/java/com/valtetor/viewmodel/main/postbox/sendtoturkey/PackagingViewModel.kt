/*
 * Sends four basket-related requests through PostBoxService: changing ship info, calculating the
 * order, reading basket details and updating an invoice price. Each method turns its arguments
 * into a request object or plain id, sets the shared screenLoading flag, and runs the call on a
 * new thread. Back on the main thread, it lowers the flag and posts either the response or the
 * error to its own LiveData pair. No method calls another, so the screen decides their order.
 * Pending subscriptions sit in one CompositeDisposable that onCleared empties.
 */
package com.valtetor.viewmodel.main.postbox.sendtoturkey

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.valtetor.data.base.AIDisposableObserver
import com.valtetor.data.base.EmptyResponse
import com.valtetor.data.base.ErrorResponse
import com.valtetor.data.model.request.CalculateOrderRequest
import com.valtetor.data.model.request.ChangeShipInfoRequest
import com.valtetor.data.model.request.UpdateInvoicePriceRequest
import com.valtetor.data.model.response.BasketDetailResponse
import com.valtetor.data.model.response.CalculateOrderResponse
import com.valtetor.data.remote.PostBoxService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class PackagingViewModel(private val service: PostBoxService) : ViewModel() {

    /**
     * Collects the subscriptions of all four methods so that onCleared can dispose of them
     * together.
     */
    private val disposable = CompositeDisposable()

    val changeShipInfoLiveData = MutableLiveData<EmptyResponse>()
    val changeShipInfoError = MutableLiveData<ErrorResponse>()

    /**
     * Written by all four methods: each sets it true when it starts and false when its own request
     * ends with either callback. Because it is set on the calling thread, callers must be on the
     * main thread.
     */
    val screenLoading = MutableLiveData<Boolean>()

    val calculateOrderLiveData = MutableLiveData<CalculateOrderResponse>()
    val calculateOrderError = MutableLiveData<ErrorResponse>()

    val getBasketDetailLiveData = MutableLiveData<BasketDetailResponse>()
    val getBasketDetailError = MutableLiveData<ErrorResponse>()

    val updateInvoicePriceLiveData = MutableLiveData<EmptyResponse>()
    val updateInvoicePriceError = MutableLiveData<ErrorResponse>()

    /**
     * The six arguments go into ChangeShipInfoRequest in the order given, with addressId as the
     * only Int.
     */
    fun changeShipInfo(name: String, identityNumber: String, phone: String, basketId: String, addressId: Int, note: String) {
        screenLoading.value = true
        // Each call gets its own new thread through subscribeOn, and observeOn moves the callbacks
        // to the main thread before they touch LiveData.
        disposable.add(service.changeShipInfo(ChangeShipInfoRequest(name, identityNumber, phone, basketId, addressId, note))
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object :
                AIDisposableObserver<EmptyResponse>() {
                override fun onAIResponseSuccess(response: EmptyResponse) {
                    changeShipInfoLiveData.value = response
                    screenLoading.value = false
                }

                // The error is nullable and is posted unchanged, so changeShipInfoError observers
                // can receive null.
                override fun onAIResponseError(response: ErrorResponse?) {
                    screenLoading.value = false
                    changeShipInfoError.value = response
                }

            })
        )
    }

    /**
     * Only basketId is sent, wrapped in CalculateOrderRequest; getBasketDetail below passes the
     * same kind of id straight to the service instead.
     */
    fun calculateOrder(basketId: String) {
        screenLoading.value = true
        disposable.add(service.calculateOrder(CalculateOrderRequest(basketId))
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object :
                AIDisposableObserver<CalculateOrderResponse>() {
                override fun onAIResponseSuccess(response: CalculateOrderResponse) {
                    calculateOrderLiveData.value = response
                    screenLoading.value = false
                }

                override fun onAIResponseError(response: ErrorResponse?) {
                    screenLoading.value = false
                    calculateOrderError.value = response
                }

            })
        )
    }

    fun getBasketDetail(basketId: String) {
        screenLoading.value = true
        disposable.add(service.getBasketDetail(basketId)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object :
                AIDisposableObserver<BasketDetailResponse>() {
                // The response is posted before the flag is lowered, so observers of
                // getBasketDetailLiveData get data while screenLoading still reads true.
                override fun onAIResponseSuccess(response: BasketDetailResponse) {
                    getBasketDetailLiveData.value = response
                    screenLoading.value = false
                }

                override fun onAIResponseError(response: ErrorResponse?) {
                    screenLoading.value = false
                    getBasketDetailError.value = response
                }

            })
        )
    }

    /**
     * basketId, mailboxId and price travel together in UpdateInvoicePriceRequest. The price is
     * sent exactly as given, with no check on sign or rounding here.
     */
    fun updateInvoicePrice(basketId: String, mailboxId: Long, price: Double) {
        screenLoading.value = true
        disposable.add(service.updateInvoicePrice(UpdateInvoicePriceRequest(basketId, mailboxId, price))
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object :
                AIDisposableObserver<EmptyResponse>() {
                override fun onAIResponseSuccess(response: EmptyResponse) {
                    updateInvoicePriceLiveData.value = response
                    screenLoading.value = false
                }

                override fun onAIResponseError(response: ErrorResponse?) {
                    screenLoading.value = false
                    updateInvoicePriceError.value = response
                }

            })
        )
    }

    /**
     * Disposes any request still running, so no callback writes to these LiveData fields once the
     * ViewModel is cleared.
     */
    override fun onCleared() {
        disposable.clear()
        super.onCleared()
    }

}
