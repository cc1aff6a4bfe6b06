/*
 * Drives two password recovery screens: one requests a reset by email and the other submits a new
 * password with a key. Each request raises its loading flag and runs the service call on a new
 * thread. The result comes back on the main thread into either a data or an error LiveData, and
 * the loading flag is lowered in both cases. The button-state helpers are pure checks the screens
 * can call on each text change. One CompositeDisposable ties every request to the lifetime of this
 * ViewModel.
 */
package com.valtetor.viewmodel.login

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.valtetor.data.base.AIDisposableObserver
import com.valtetor.data.base.EmptyResponse
import com.valtetor.data.base.ErrorResponse
import com.valtetor.data.model.request.ChangePasswordFormRequest
import com.valtetor.data.model.request.ForgotPasswordRequest
import com.valtetor.data.model.request.NewPasswordRequest
import com.valtetor.data.remote.AuthorizationService
import com.valtetor.utils.aienum.ButtonState
import com.valtetor.utils.extension.isEmailValid

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ForgotPasswordViewModel(
        private val service: AuthorizationService
) : ViewModel() {

    /**
     * Holds the subscription of every request started here, so onCleared can cancel the ones still
     * running.
     */
    private val disposable = CompositeDisposable()

    /**
     * clear() disposes pending requests but, unlike dispose(), leaves the container usable; it
     * runs before super.onCleared().
     */
    override fun onCleared() {
        disposable.clear()
        super.onCleared()
    }

    //region Forgot Password
    val forgotPasswordLiveData = MutableLiveData<EmptyResponse>()
    /**
     * The observer's error parameter is nullable, so observers of this LiveData may receive null.
     */
    val forgotPasswordError = MutableLiveData<ErrorResponse>()
    val forgotPasswordLoading = MutableLiveData<Boolean>()
    //endregion

    //region New Password Submit
    val newPasswordLiveData = MutableLiveData<EmptyResponse>()
    val newPasswordError = MutableLiveData<ErrorResponse>()
    val newPasswordLoading = MutableLiveData<Boolean>()
    //endregion

    // Forgot Password Screen Methods
    fun whatIsSendButtonState(mail: String) : ButtonState {
        // The send button depends on isEmailValid alone; no network check happens here.
        return if(mail.isEmailValid()) ButtonState.ENABLED else ButtonState.DISABLED
    }

    // New Password Screen Methods

    fun whatIsLoginButtonState(
            pass: String,
            passAgain: String
    ) : ButtonState {

        // Each length must be above 5, so at least six characters: "abcde" gives DISABLED and
        // "abcdef" gives ENABLED. The two values are not compared here, so equality must be
        // checked separately with passwordsAreEqual.
        return if(pass.length > 5 &&
                passAgain.length > 5) ButtonState.ENABLED else ButtonState.DISABLED

    }

    fun passwordsAreEqual(
            pass: String,
            passAgain: String
    ) : Boolean {
        // Structural string equality, so case and spaces count: "Abc123" and "abc123" are not
        // equal.
        return pass == passAgain
    }

    //region Network Operations
    fun forgotPassword(mail: String) {

        // Set before subscribing so the screen can show progress at once; both callbacks reset it
        // to false.
        forgotPasswordLoading.value = true

        // The call is subscribed on a new thread and observed on the main thread, because
        // LiveData.value may only be assigned there.
        disposable.add(service.forgotPassword(ForgotPasswordRequest(mail))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object :AIDisposableObserver<EmptyResponse>() {
                    override fun onAIResponseSuccess(response: EmptyResponse) {

                        // The response is set before loading turns false, so observers of the data
                        // have already run when the flag drops.
                        forgotPasswordLiveData.value = response
                        forgotPasswordLoading.value = false
                    }

                    override fun onAIResponseError(response: ErrorResponse?) {

                        // On error the order is reversed: loading turns false first, then the
                        // error is published.
                        forgotPasswordLoading.value = false
                        forgotPasswordError.value = response
                    }
                }))
    }

    /**
     * Wraps pass in ChangePasswordFormRequest and sends it with key inside a NewPasswordRequest,
     * using the same loading, data and error pattern as forgotPassword.
     */
    fun createNewPassword(
            pass: String,
            key: String
    ) {
        newPasswordLoading.value = true

        disposable.add(
                service.createNewPassword(NewPasswordRequest(
                        ChangePasswordFormRequest(pass),
                        key
                )).subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : AIDisposableObserver<EmptyResponse>() {
                            override fun onAIResponseSuccess(response: EmptyResponse) {

                                newPasswordLiveData.value = response
                                newPasswordLoading.value = false
                            }

                            override fun onAIResponseError(response: ErrorResponse?) {

                                newPasswordLoading.value = false
                                newPasswordError.value = response
                            }

                        })
        )
    }
    //endregion
}
