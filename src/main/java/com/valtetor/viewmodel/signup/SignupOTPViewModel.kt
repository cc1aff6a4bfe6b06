/*
 * Runs the one-time-code step of sign-up: sending a code, verifying it, and sending it again. Each
 * of these calls the service on a new thread and receives its callbacks on the main thread. Each
 * operation publishes to its own success and error LiveData, but all three share screenLoading, so
 * its value reflects whichever call last started or finished. All subscriptions go into one
 * CompositeDisposable, which onCleared empties.
 */
package com.valtetor.viewmodel.signup

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.valtetor.data.base.AIDisposableObserver
import com.valtetor.data.base.EmptyResponse
import com.valtetor.data.base.ErrorResponse
import com.valtetor.data.model.request.SendOtpRequest
import com.valtetor.data.model.request.VerifyOtpRequest
import com.valtetor.data.remote.AuthorizationService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class SignupOTPViewModel(private val service: AuthorizationService) : ViewModel() {

    private val disposable = CompositeDisposable()
    val sendOtpLiveData: MutableLiveData<EmptyResponse> = MutableLiveData()
    val sendOtpError: MutableLiveData<ErrorResponse> = MutableLiveData()
    val verifyOtpLiveData: MutableLiveData<EmptyResponse> = MutableLiveData()
    val verifyOtpError: MutableLiveData<ErrorResponse> = MutableLiveData()
    val sendOtpAgainLiveData: MutableLiveData<EmptyResponse> = MutableLiveData()
    val sendOtpAgainError: MutableLiveData<ErrorResponse> = MutableLiveData()
    val screenLoading = MutableLiveData<Boolean>()

    /**
     * Disposes of any pending code request, so its callbacks do not write to the LiveData after
     * clearing.
     */
    override fun onCleared() {
        disposable.clear()
        super.onCleared()
    }


    /**
     * screenLoading is set to true before subscribing, and both callbacks set it back to false.
     * This assignment needs the main thread.
     */
    fun sendOtp(countryCode: String, phone: String) {
        screenLoading.value = true
        disposable.add(service.sendOtp(SendOtpRequest(countryCode, phone))
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : AIDisposableObserver<EmptyResponse>() {

                override fun onAIResponseSuccess(response: EmptyResponse) {
                    sendOtpLiveData.value = response
                    screenLoading.value = false
                }

                override fun onAIResponseError(response: ErrorResponse?) {
                    screenLoading.value = false
                    sendOtpError.value = response
                }
            })
        )
    }

    /**
     * Combines countryCode, phone and the entered otp into a VerifyOtpRequest. The result goes to
     * verifyOtpLiveData, or the failure goes to verifyOtpError.
     */
    fun verifyOtp(countryCode: String, phone: String, otp: String) {
        screenLoading.value = true
        disposable.add(service.verifyOtp(VerifyOtpRequest(countryCode, phone, otp))
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : AIDisposableObserver<EmptyResponse>() {

                override fun onAIResponseSuccess(response: EmptyResponse) {
                    verifyOtpLiveData.value = response
                    screenLoading.value = false
                }

                override fun onAIResponseError(response: ErrorResponse?) {
                    screenLoading.value = false
                    verifyOtpError.value = response
                }
            })
        )
    }

    /**
     * Makes the same service.sendOtp call with the same request as sendOtp. The only difference is
     * that it publishes to sendOtpAgainLiveData and sendOtpAgainError, so observers can tell a
     * resend from the first send.
     */
    fun sendOtpAgain(countryCode: String, phone: String) {
        screenLoading.value = true
        disposable.add(service.sendOtp(SendOtpRequest(countryCode, phone))
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : AIDisposableObserver<EmptyResponse>() {

                override fun onAIResponseSuccess(response: EmptyResponse) {
                    sendOtpAgainLiveData.value = response
                    screenLoading.value = false
                }

                override fun onAIResponseError(response: ErrorResponse?) {
                    screenLoading.value = false
                    sendOtpAgainError.value = response
                }
            })
        )
    }
}
