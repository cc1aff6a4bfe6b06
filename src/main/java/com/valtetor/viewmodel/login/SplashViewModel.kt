/*
 * Loads the current user for the splash screen. getCurrentUser raises the loading flag and fetches
 * on a new thread. On the main thread it either publishes the CurrentUserResponse and then clears
 * the flag, or clears the flag and then publishes the ErrorResponse. The request is held in a
 * CompositeDisposable that is cleared with the ViewModel.
 */
package com.valtetor.viewmodel.login

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.valtetor.data.base.AIDisposableObserver
import com.valtetor.data.base.ErrorResponse
import com.valtetor.data.model.response.CurrentUserResponse
import com.valtetor.data.remote.AuthorizationService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class SplashViewModel(
        private val service: AuthorizationService
) : ViewModel() {

    private val disposable = CompositeDisposable()

    val currentUserLiveData = MutableLiveData<CurrentUserResponse>()
    val getCurrentUserError = MutableLiveData<ErrorResponse>()
    val getCurrentUserLoading = MutableLiveData<Boolean>()

    /**
     * Takes no input, and each call starts a new request, so two calls deliver two outcomes to the
     * same LiveData.
     */
    fun getCurrentUser() {
        getCurrentUserLoading.value = true

        disposable.add(service.getCurrentUser()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : AIDisposableObserver<CurrentUserResponse>() {
                    override fun onAIResponseSuccess(response: CurrentUserResponse) {

                        currentUserLiveData.value = response
                        getCurrentUserLoading.value = false
                    }

                    override fun onAIResponseError(response: ErrorResponse?) {
                        getCurrentUserLoading.value = false
                        // The error may be null, since the callback's parameter is nullable.
                        getCurrentUserError.value = response
                    }
                })
        )
    }

    override fun onCleared() {
        // clear() disposes a fetch still in flight together with the ViewModel.
        disposable.clear()
        super.onCleared()
    }
}
