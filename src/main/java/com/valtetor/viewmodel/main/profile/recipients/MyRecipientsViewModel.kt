/*
 * Loads the recipient list from AddressService and gives the screen the list, an error and a
 * loading flag as LiveData. getMyRecipients sets the flag, fetches on a new thread and returns to
 * the main thread. There the success callback stores the response and the error callback stores
 * the ErrorResponse, and each lowers the flag.
 */
package com.valtetor.viewmodel.main.profile.recipients

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.valtetor.data.base.AIDisposableObserver
import com.valtetor.data.base.ErrorResponse
import com.valtetor.data.model.response.RecipientsResponse
import com.valtetor.data.remote.AddressService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class MyRecipientsViewModel constructor(private val service: AddressService) : ViewModel(){
    private val disposable = CompositeDisposable()

    val recipientsLiveData = MutableLiveData<RecipientsResponse>()
    val recipientsError = MutableLiveData<ErrorResponse>()
    val screenLoading = MutableLiveData<Boolean>()

    fun getMyRecipients() {
        screenLoading.value = true

        // Each call adds another subscription, so calling twice runs two requests, and whichever
        // finishes last sets the final LiveData values.
        this.disposable.add(
                service.getRecipients()
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : AIDisposableObserver<RecipientsResponse>() {
                            override fun onAIResponseSuccess(response : RecipientsResponse) {
                                recipientsLiveData.value = response
                                screenLoading.value = false
                            }

                            override fun onAIResponseError(response: ErrorResponse?) {
                                screenLoading.value = false
                                recipientsError.value = response
                            }
                        }))
    }

    override fun onCleared() {
        // clear() cancels a pending fetch, so no callback writes LiveData after the model is gone.
        disposable.clear()
        super.onCleared()
    }
}
