/*
 * Loads one list of orders from BfmService and gives the screen its outcome through three LiveData
 * fields: the response, an error and a loading flag. getBfmOrders raises the flag and runs the
 * request on a new thread. The result comes back on the main thread, where one of the two observer
 * callbacks stores the result and lowers the flag.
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

class BfmOrdersViewModel constructor(private val service: BfmService) : ViewModel(){
    private val disposable = CompositeDisposable()

    val bfmOrdersLiveData = MutableLiveData<BfmOrdersResponse>()
    val bfmOrdersError = MutableLiveData<ErrorResponse>()
    val bfmOrdersLoading = MutableLiveData<Boolean>()

    fun getBfmOrders(isBasket : Int) {
        bfmOrdersLoading.value = true

        // The subscription is kept in the composite so that onCleared can cancel a request that is
        // still running.
        this.disposable.add(
                service.getBfmOrders(isBasket)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : AIDisposableObserver<BfmOrdersResponse>() {
                            override fun onAIResponseSuccess(response : BfmOrdersResponse) {
                                bfmOrdersLiveData.value = response
                                bfmOrdersLoading.value = false
                            }

                            override fun onAIResponseError(response: ErrorResponse?) {
                                bfmOrdersLoading.value = false
                                bfmOrdersError.value = response
                            }
                        }))
    }

    override fun onCleared() {
        // clear() disposes every pending request but leaves the composite usable.
        disposable.clear()
        super.onCleared()
    }

}
