/*
 * Holds the state for changing a password: a rule for enabling the button, an equality check, and
 * a network call that reports its progress, result and error through three LiveData fields.
 * changePassword sends the request on a new thread and receives the callbacks on the Android main
 * thread, where each LiveData value is set. The subscription is kept in a CompositeDisposable,
 * which onCleared empties.
 */
package com.valtetor.viewmodel.main.profile.settings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.valtetor.data.base.AIDisposableObserver
import com.valtetor.data.base.EmptyResponse
import com.valtetor.data.base.ErrorResponse
import com.valtetor.data.model.request.ChangePasswordRequest
import com.valtetor.data.remote.AuthorizationService
import com.valtetor.utils.aienum.ButtonState

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ChangePasswordViewModel(private val service: AuthorizationService) : ViewModel() {

    private val disposable = CompositeDisposable()
    val changePasswordLiveData = MutableLiveData<EmptyResponse>()
    val changePasswordError = MutableLiveData<ErrorResponse>()
    val changePasswordLoading = MutableLiveData<Boolean>()

    /**
     * The button is enabled only when all three fields have at least six characters. For example,
     * lengths 6, 6 and 5 give DISABLED. Whether the two new passwords match is checked separately,
     * by passwordsAreEqual.
     */
    fun whatIsChangeButtonState(oldPass: String, pass: String, passAgain: String): ButtonState {
        return if (oldPass.length > 5 && pass.length > 5 && passAgain.length > 5)
            ButtonState.ENABLED
        else
            ButtonState.DISABLED
    }

    fun passwordsAreEqual(pass: String, passAgain: String): Boolean {
        return pass == passAgain
    }

    fun changePassword(oldPass: String, pass: String, passAgain: String) {
        // This uses value rather than postValue, so changePassword must be called on the main
        // thread. The flag is true from the start of the call, and both callbacks set it back to
        // false.
        changePasswordLoading.value = true
        disposable.add(service.changePassword(ChangePasswordRequest(oldPass, pass, passAgain))
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : AIDisposableObserver<EmptyResponse>() {

                override fun onAIResponseSuccess(response: EmptyResponse) {
                    changePasswordLiveData.value = response
                    changePasswordLoading.value = false
                }

                override fun onAIResponseError(response: ErrorResponse?) {
                    changePasswordLoading.value = false
                    changePasswordError.value = response
                }
            })
        )
    }

    /**
     * Clearing disposes of a pending request, so no callback writes to the LiveData after the
     * ViewModel is cleared.
     */
    override fun onCleared() {
        disposable.clear()
        super.onCleared()
    }
}
