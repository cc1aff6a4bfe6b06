/*
 * Sends a list of AmericaPackData items to PostBoxService as a CreateBasketRequest and reports the
 * outcome through three LiveData fields that a screen observes. createBasket raises the loading
 * flag, runs the request on a fresh thread, and writes either the response or the error on the
 * main thread. The subscription is held in a CompositeDisposable that onCleared clears.
 */
package com.valtetor.viewmodel.main.postbox.sendtoturkey

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.valtetor.data.base.AIDisposableObserver
import com.valtetor.data.base.ErrorResponse
import com.valtetor.data.model.data.AmericaPackData
import com.valtetor.data.model.request.CreateBasketRequest
import com.valtetor.data.model.response.CreateBasketResponse
import com.valtetor.data.remote.PostBoxService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class SendToTurkeyViewModel(private val service: PostBoxService) : ViewModel() {

    private val disposable = CompositeDisposable()
    val createBasketLiveData = MutableLiveData<CreateBasketResponse>()
    val createBasketError = MutableLiveData<ErrorResponse>()
    val createBasketLoading = MutableLiveData<Boolean>()

    /**
     * Call this on the main thread, because MutableLiveData only allows setting value there, and
     * the loading flag is set before the request starts.
     */
    fun createBasket(list: ArrayList<AmericaPackData>) {
        createBasketLoading.value = true
        // observeOn switches back to the main thread, so the callbacks below may set LiveData
        // values directly.
        disposable.add(service.createBasket(CreateBasketRequest(list))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : AIDisposableObserver<CreateBasketResponse>() {
                    override fun onAIResponseSuccess(response: CreateBasketResponse) {
                        createBasketLiveData.value = response
                        createBasketLoading.value = false
                    }

                    override fun onAIResponseError(response: ErrorResponse?) {
                        createBasketLoading.value = false
                        createBasketError.value = response
                    }
                }
                )
        )
    }

    override fun onCleared() {
        disposable.clear()
        super.onCleared()
    }
}
