/*
 * Sends the user's edited profile data to the service's update call and reports the outcome
 * through three LiveData fields: loading, result and error. The request runs on a new thread and
 * its callbacks arrive on the main thread. The subscription is kept in a CompositeDisposable,
 * which onCleared empties.
 */
package com.valtetor.viewmodel.main.profile.settings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.valtetor.data.base.AIDisposableObserver
import com.valtetor.data.base.EmptyResponse
import com.valtetor.data.base.ErrorResponse
import com.valtetor.data.model.data.CurrentUserData
import com.valtetor.data.remote.AuthorizationService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class SettingsViewModel(private val service: AuthorizationService) : ViewModel() {

    private val disposable = CompositeDisposable()
    val updateLiveData = MutableLiveData<EmptyResponse>()
    val updateError = MutableLiveData<ErrorResponse>()
    val updateLoading = MutableLiveData<Boolean>()


    fun update(data: CurrentUserData) {
        // Loading is set to true before the request starts, so this must run on the main thread.
        // The success and error callbacks both set it back to false. The error callback does this
        // before it publishes the error.
        updateLoading.value = true
        disposable.add(service.update(data)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : AIDisposableObserver<EmptyResponse>() {

                override fun onAIResponseSuccess(response: EmptyResponse) {
                    updateLiveData.value = response
                    updateLoading.value = false
                }

                override fun onAIResponseError(response: ErrorResponse?) {
                    updateLoading.value = false
                    updateError.value = response
                }
            })
        )
    }

    /**
     * Disposes of a pending update so that its callbacks never touch the LiveData after clearing.
     */
    override fun onCleared() {
        disposable.clear()
        super.onCleared()
    }
}
