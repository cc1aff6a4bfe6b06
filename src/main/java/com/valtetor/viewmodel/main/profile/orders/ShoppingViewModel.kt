/*
 * Makes one request through BfmService in the same way as the orders model beside it, and reports
 * the outcome as a response, an error or a loading flag in three LiveData fields. getBfmOrders
 * passes isBasket to the service unchanged, and results are delivered on the main thread.
 */
package com.valtetor.viewmodel.main.profile.orders

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.valtetor.data.base.AIDisposableObserver
import com.valtetor.data.base.ErrorResponse
import com.valtetor.data.model.response.BfmOrdersResponse
import com.valtetor.data.remote.BfmService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ShoppingViewModel constructor(private val service: BfmService) : ViewModel(){
    private val disposable = CompositeDisposable()

    val bfmOrdersLiveData = MutableLiveData<BfmOrdersResponse>()
    val bfmOrdersError = MutableLiveData<ErrorResponse>()
    val bfmOrdersLoading = MutableLiveData<Boolean>()

    fun getBfmOrders(isBasket : Int) {
        bfmOrdersLoading.value = true

        this.disposable.add(
                service.getBfmOrders(isBasket)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : AIDisposableObserver<BfmOrdersResponse>() {
                            // The data is set before the loading flag drops, so an observer that
                            // reacts to false already finds the new response stored.
                            override fun onAIResponseSuccess(response : BfmOrdersResponse) {
                                bfmOrdersLiveData.value = response
                                bfmOrdersLoading.value = false
                            }

                            // A null error is stored as it is, so error observers must accept
                            // null.
                            override fun onAIResponseError(response: ErrorResponse?) {
                                bfmOrdersLoading.value = false
                                bfmOrdersError.value = response
                            }
                        }))
    }

    override fun onCleared() {
        disposable.clear()
        super.onCleared()
    }

}
