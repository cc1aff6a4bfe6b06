/*
 * Drives the first sign-up step. canSignup reads the form's input layouts and check boxes and
 * collects one EmptyInfoError for each rule that fails. Only when no rule fails does it call
 * signup with the parsed values. signup and getCurrentUser each run a service call on a new
 * thread, observe it on the main thread, and publish loading, result and error through their own
 * three LiveData fields. All subscriptions share one CompositeDisposable, which onCleared empties.
 */
package com.valtetor.viewmodel.signup

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.valtetor.R
import com.valtetor.data.base.AIDisposableObserver
import com.valtetor.data.base.ErrorResponse
import com.valtetor.data.model.request.GSMRequest
import com.valtetor.data.model.request.SignUpRequest
import com.valtetor.data.model.response.CurrentUserResponse
import com.valtetor.data.model.response.SignUpResponse
import com.valtetor.data.remote.AuthorizationService
import com.valtetor.utils.EmptyInfoError
import com.valtetor.utils.extension.getPhoneText
import com.valtetor.utils.extension.isEmailValid
import com.valtetor.utils.extension.isPasswordValid
import com.google.android.material.textfield.TextInputLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import android.widget.CheckBox

class SignupFirstViewModel(private val service: AuthorizationService) : ViewModel() {

    private val disposable = CompositeDisposable()
    val signupLiveData = MutableLiveData<SignUpResponse>()
    val signupError = MutableLiveData<ErrorResponse>()
    val signupLoading = MutableLiveData<Boolean>()
    val currentUserLiveData = MutableLiveData<CurrentUserResponse>()
    val getCurrentUserError = MutableLiveData<ErrorResponse>()
    val getCurrentUserLoading = MutableLiveData<Boolean>()

    override fun onCleared() {
        disposable.clear()
        super.onCleared()
    }

    /**
     * Nothing in this class calls getCurrentUser. Its outcome goes to its own loading, result and
     * error fields, which are separate from the sign-up fields.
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
                    getCurrentUserError.value = response
                }
            })
        )
    }

    fun signup(name: String, surname: String, mail: String, gsm: GSMRequest, password: String, birthdate: String, campaignPermission: Boolean) {
        signupLoading.value = true
        // The three trailing 1 arguments are passed as constants, so callers cannot set them.
        disposable.add(service.signUp(
            SignUpRequest(name, surname, mail, gsm, password, birthdate, campaignPermission, 1, 1, 1)
        )
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : AIDisposableObserver<SignUpResponse>() {

                override fun onAIResponseSuccess(response: SignUpResponse) {
                    signupLiveData.value = response
                    signupLoading.value = false
                }

                override fun onAIResponseError(response: ErrorResponse?) {
                    signupLoading.value = false
                    signupError.value = response
                }
            })
        )
    }

    /**
     * Returns every failed check, which can be several entries for the same field. An empty result
     * also means that signup has already been started, so the caller should watch signupLoading
     * rather than call signup again.
     */
    fun canSignup(fullName: TextInputLayout, mail: TextInputLayout, gsm: TextInputLayout, password: TextInputLayout, passwordAgain: TextInputLayout, birthdate: TextInputLayout, campaignPermission: Boolean, cbUserAgreement: CheckBox, cbPrivacy: CheckBox): List<EmptyInfoError> {
        val listOfEmptyInfo = mutableListOf<EmptyInfoError>()

        val name: String
        val surname: String

        var nameSurname = fullName.editText!!.text.toString().trim()
        // Leading and trailing spaces are removed, so the last space always sits between words.

        // Everything before the last space is the name, the rest is the surname
        val index = nameSurname.lastIndexOf(' ')

        // Text with no space is a single word and is reported as an error. The empty strings only
        // satisfy the val initialisation and are never sent.
        if (index == -1) {
            listOfEmptyInfo.add(EmptyInfoError(fullName, R.string.name_surname_empty_error))
            name = ""
            surname = ""
        } else {
            // trimEnd handles repeated spaces between words. For example, "a b   c" gives the name
            // "a b" and the surname "c".
            name = nameSurname.substring(0, index).trimEnd()
            surname = nameSurname.substring(index + 1)
        }

        val phone = gsm.editText!!.getPhoneText()
        // lateinit is used because the value is assigned only in the valid branch. It is read only
        // when the error list is empty, and that means the 10-character branch ran.
        lateinit var gsmRequest: GSMRequest
        // Only a phone text of exactly 10 characters passes. For example, 5321234567 is split into
        // 532 and 1234567.
        if (phone.length != 10) {
            listOfEmptyInfo.add(EmptyInfoError(gsm, R.string.phone_empty_error))
        } else {
            // First three digits are the area code, the last seven the number
            gsmRequest = GSMRequest(
                phone.take(3),
                phone.takeLast(7)
            )
        }

        // The birthdate is only checked for being empty, and its text is passed to signup
        // unchanged.
        val birthday = birthdate.editText!!.text
        if (birthday.isEmpty())
            listOfEmptyInfo.add(EmptyInfoError(birthdate, R.string.birthday_empty_error))

        val passwordText = password.editText!!.text.toString()
        val passwordAgainText = passwordAgain.editText!!.text.toString()

        // The format and equality checks each add an error to both password fields, so one bad
        // password can produce several entries for the same layout.
        if (!passwordText.isPasswordValid()) {
            listOfEmptyInfo.add(EmptyInfoError(password, R.string.password_must_contain_number_and_letter))
            listOfEmptyInfo.add(EmptyInfoError(passwordAgain, R.string.password_must_contain_number_and_letter))
        }

        if (passwordText != passwordAgainText) {
            listOfEmptyInfo.add(EmptyInfoError(password, R.string.passwords_are_not_equal))
            listOfEmptyInfo.add(EmptyInfoError(passwordAgain, R.string.passwords_are_not_equal))
        }

        // The length of each field is checked on its own, in addition to the checks above. Any
        // text shorter than 6 characters adds another error.
        if (passwordText.length < 6)
            listOfEmptyInfo.add(EmptyInfoError(password, R.string.password_empty_error))

        if (passwordAgainText.length < 6)
            listOfEmptyInfo.add(EmptyInfoError(passwordAgain, R.string.password_again_empty_error))

        if (!mail.editText!!.text.toString().isEmailValid())
            listOfEmptyInfo.add(EmptyInfoError(mail, R.string.email_empty_error))


        if (!cbUserAgreement.isChecked)
            listOfEmptyInfo.add(EmptyInfoError(cbUserAgreement, R.string.user_agreement_error))

        if (!cbPrivacy.isChecked)
            listOfEmptyInfo.add(EmptyInfoError(cbPrivacy, R.string.privacy_policy_error))

        // The mail and password are read again from the views without trimming. These are the same
        // strings that were validated above.
        if (listOfEmptyInfo.isEmpty())
            signup(name, surname, mail.editText!!.text.toString(), gsmRequest, password.editText!!.text.toString(), birthdate.editText!!.text.toString(), campaignPermission)

        return listOfEmptyInfo
    }
}
