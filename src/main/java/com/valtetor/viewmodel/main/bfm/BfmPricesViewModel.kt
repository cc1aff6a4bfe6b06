/*
 * Checks a promo code against an amount through the service and publishes the result. Success goes
 * to promotionLiveData and failure to promotionError, while screenLoading is raised before the
 * call and lowered in both outcomes. Disposal in onCleared stops callbacks once the ViewModel is
 * cleared.
 */
package com.valtetor.viewmodel.main.bfm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.valtetor.data.base.AIDisposableObserver
import com.valtetor.data.base.ErrorResponse
import com.valtetor.data.model.request.BfmPromotionRequest
import com.valtetor.data.model.response.BfmPromotionResponse
import com.valtetor.data.remote.BfmService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class BfmPricesViewModel(private val service: BfmService) : ViewModel() {

    private val disposable = CompositeDisposable()

    val promotionLiveData = MutableLiveData<BfmPromotionResponse>()
    val promotionError = MutableLiveData<ErrorResponse>()
    val screenLoading = MutableLiveData<Boolean>()

    override fun onCleared() {
        disposable.clear()
        super.onCleared()
    }

    /**
     * amount is a String and goes into the request as given, next to the fixed third value "7".
     */
    fun bfmPromotion(promoCode: String, amount: String) {
        screenLoading.value = true
        disposable.add(
            service.bfmPromotion(BfmPromotionRequest(promoCode, amount, "7"))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : AIDisposableObserver<BfmPromotionResponse>() {
                    // The promotion data is set before loading is turned off, so observers of both
                    // see the result first.
                    override fun onAIResponseSuccess(response: BfmPromotionResponse) {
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
}
