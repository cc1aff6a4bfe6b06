/*
 * Backs the email and password sign-in screen. whatIsButtonState gates the button. signIn runs the
 * service call on a new thread and publishes the SignInResponse or ErrorResponse on the main
 * thread. loginLoading is true while a request runs and false after either outcome. Subscriptions
 * go into one CompositeDisposable that is cleared in onCleared.
 */
package com.valtetor.viewmodel.login

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.valtetor.data.base.AIDisposableObserver
import com.valtetor.data.base.ErrorResponse
import com.valtetor.data.model.request.SignInRequest
import com.valtetor.data.model.response.SignInResponse
import com.valtetor.data.remote.AuthorizationService
import com.valtetor.utils.aienum.ButtonState
import com.valtetor.utils.extension.isEmailValid

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class LoginViewModel(
        private val service: AuthorizationService
) : ViewModel() {

    /**
     * Each signIn call adds one subscription here, and all that are still running are disposed
     * together in onCleared.
     */
    private val disposable = CompositeDisposable()

    val loginLiveData = MutableLiveData<SignInResponse>()
    val loginError = MutableLiveData<ErrorResponse>()
    val loginLoading = MutableLiveData<Boolean>()

    // Pure Methods
    fun whatIsButtonState(
            mail: String,
            pass: String
    ) : ButtonState {

        // Both conditions must hold: a valid email and a password of at least six characters. A
        // five-character password such as "12345" therefore yields DISABLED whatever the email is.
        return if(mail.isEmailValid() &&
                pass.length > 5) ButtonState.ENABLED else ButtonState.DISABLED
    }


    fun signIn(mail: String, password: String) {

        // Raised before subscribing; each callback lowers it.
        loginLoading.value = true

        disposable.add(service.signIn(SignInRequest(mail, password))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : AIDisposableObserver<SignInResponse>() {
                    override fun onAIResponseSuccess(response: SignInResponse) {

                        // The response is published before loading is cleared; on error the flag
                        // is cleared first and the error is set after.
                        loginLiveData.value = response
                        loginLoading.value = false
                    }

                    override fun onAIResponseError(response: ErrorResponse?) {

                        loginLoading.value = false
                        loginError.value = response
                    }
                })
        )
    }

    override fun onCleared() {
        // clear() cancels pending requests and keeps the container reusable.
        disposable.clear()
        super.onCleared()
    }

}
