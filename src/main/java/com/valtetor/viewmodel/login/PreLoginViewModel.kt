/*
 * Backs the screen shown before login, which plays a video and offers an external sign-in.
 * notifyVideoFinished only sets a LiveData flag for observers. externalSignIn sends the mail and
 * id to the service on a new thread and publishes the SignInResponse or error on the main thread.
 * screenLoading is toggled around the call, and subscriptions are released when the ViewModel is
 * cleared.
 */
package com.valtetor.viewmodel.login

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.valtetor.data.base.AIDisposableObserver
import com.valtetor.data.base.ErrorResponse
import com.valtetor.data.model.request.ExternalSignInRequest
import com.valtetor.data.model.response.SignInResponse
import com.valtetor.data.remote.AuthorizationService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class PreLoginViewModel(
        private val service: AuthorizationService
) : ViewModel() {

    private val disposable = CompositeDisposable()

    /**
     * Only ever set to true; nothing in this class sets it back to false.
     */
    val videoFinished = MutableLiveData<Boolean>()
    val loginLiveData = MutableLiveData<SignInResponse>()
    val loginError = MutableLiveData<ErrorResponse>()
    val screenLoading = MutableLiveData<Boolean>()

    // Pure Method
    fun notifyVideoFinished() {
        // Assigns value directly, so the caller must be on the main thread.
        videoFinished.value = true
    }


    fun externalSignIn(mail: String, id: String) {

        // A single flag covers the whole screen; it is raised before the request and lowered in
        // both callbacks.
        screenLoading.value = true

        disposable.add(service.externalLogin( ExternalSignInRequest(mail, id))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : AIDisposableObserver<SignInResponse>() {

                    override fun onAIResponseSuccess(response: SignInResponse) {

                        loginLiveData.value = response
                        screenLoading.value = false
                    }

                    override fun onAIResponseError(response: ErrorResponse?) {

                        screenLoading.value = false
                        loginError.value = response
                    }
                })
        )
    }

    override fun onCleared() {
        // dispose() cancels pending requests and leaves the container disposed, so anything added
        // to it later would be disposed immediately.
        disposable.dispose()
        super.onCleared()
    }
}
