/*
 * Sends a contact form to the server and checks the form fields before it is sent. A view calls
 * canSend with its six input layouts. If the returned list is empty, the view passes the field
 * values to contact. contact posts a ContactRequest through AuthorizationService on a background
 * thread and reports the outcome on the main thread through three LiveData fields. Every
 * subscription goes into one CompositeDisposable, which onCleared empties when the ViewModel is
 * destroyed.
 */
package com.valtetor.viewmodel.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.valtetor.R
import com.valtetor.data.base.AIDisposableObserver
import com.valtetor.data.base.EmptyResponse
import com.valtetor.data.base.ErrorResponse
import com.valtetor.data.model.request.ContactRequest
import com.valtetor.data.remote.AuthorizationService
import com.valtetor.utils.EmptyInfoError
import com.valtetor.utils.extension.getPhoneText
import com.valtetor.utils.extension.isEmailValid
import com.google.android.material.textfield.TextInputLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ContactViewModel(
    private val service: AuthorizationService
) : ViewModel() {

    /**
     * Holds each in-flight request so that onCleared can dispose all of them together.
     */
    private val disposable = CompositeDisposable()

    val contactLiveData = MutableLiveData<EmptyResponse>()
    val contactError = MutableLiveData<ErrorResponse>()
    /**
     * True while a contact request is running; both callbacks set it back to false.
     */
    val contactLoading = MutableLiveData<Boolean>()


    /**
     * The loading flag is set on the caller's thread before subscribing, and LiveData.value only
     * accepts writes from the main thread, so contact must be called from the main thread.
     */
    fun contact(name: String, surname: String, phone: String, email: String, subject: String, message: String, copy: Boolean, newsletter: Boolean) {
        contactLoading.value = true

        disposable.add(
            service.contact(
                ContactRequest(
                    name = name,
                    surname = surname,
                    phone = phone,
                    mail = email,
                    subject = subject,
                    message = message,
                    copy = copy,
                    newsletter = newsletter
                )
            )
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : AIDisposableObserver<EmptyResponse>() {
                    // Both callbacks run on the main thread because of observeOn, which is why
                    // they can assign LiveData.value directly.
                    override fun onAIResponseSuccess(response: EmptyResponse) {
                        contactLiveData.value = response
                        contactLoading.value = false
                    }

                    override fun onAIResponseError(response: ErrorResponse?) {
                        contactLoading.value = false
                        // The error response may be null, and observers of contactError then
                        // receive null.
                        contactError.value = response
                    }

                })
        )
    }

    /**
     * Returns one EmptyInfoError per failing field, in form order, each pairing the layout with
     * its message resource; an empty list means the form may be sent. Every layout must have an
     * EditText attached, or the !! throws. Example: a name of "Al" passes (length 2), while a
     * subject of "Help" fails (length 4 is below 5).
     */
    fun canSend(
        ilName: TextInputLayout,
        ilSurname: TextInputLayout,
        ilPhone: TextInputLayout,
        ilMail: TextInputLayout,
        ilSubject: TextInputLayout,
        ilMessage: TextInputLayout
        ): List<EmptyInfoError> {
        val errorKeys = ArrayList<EmptyInfoError>()

        if (ilName.editText!!.text.toString().length < 2)
            errorKeys.add(EmptyInfoError(ilName, R.string.name_empty_error))

        if (ilSurname.editText!!.text.toString().length < 2)
            errorKeys.add(EmptyInfoError(ilSurname, R.string.surname_empty_error))

        // The phone field is checked through getPhoneText rather than the raw text, and that
        // result must be exactly 10 characters long.
        if (ilPhone.editText!!.getPhoneText().length != 10)
            errorKeys.add(EmptyInfoError(ilPhone, R.string.phone_empty_error))

        if (!ilMail.editText!!.text.toString().isEmailValid())
            errorKeys.add(EmptyInfoError(ilMail, R.string.email_empty_error))

        if (ilSubject.editText!!.text.toString().length < 5)
            errorKeys.add(EmptyInfoError(ilSubject, R.string.title_empty_error))

        if (ilMessage.editText!!.text.toString().length < 10)
            errorKeys.add(EmptyInfoError(ilMessage, R.string.message_empty_error))

        return errorKeys
    }

    /**
     * clear disposes pending requests, so no callback writes to LiveData after the ViewModel is
     * gone.
     */
    override fun onCleared() {
        disposable.clear()
        super.onCleared()
    }
}
