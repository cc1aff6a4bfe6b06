/*
 * Backs the recipient form: it checks the three input fields locally and sends add, update or
 * delete requests through AddressService. canAddRecipient only inspects the layouts and returns a
 * list of field errors. No network method here calls it, so checking the form before a request is
 * left to the caller. Each network method sets screenLoading, runs on a new thread and reports
 * back on the main thread. They share screenLoading and screenError, but each writes its own
 * success LiveData, so the screen can tell which request succeeded by which field changes.
 */
package com.valtetor.viewmodel.main.profile.recipients

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.valtetor.R
import com.valtetor.data.base.AIDisposableObserver
import com.valtetor.data.base.EmptyResponse
import com.valtetor.data.base.ErrorResponse
import com.valtetor.data.model.request.AddNewRecipientRequest
import com.valtetor.data.model.request.UpdateRecipientRequest
import com.valtetor.data.remote.AddressService
import com.valtetor.utils.EmptyInfoError
import com.valtetor.utils.extension.getPhoneText
import com.google.android.material.textfield.TextInputLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class AddNewRecipientViewModel constructor(private val service: AddressService) : ViewModel(){
    /**
     * Holds every request that is still running, so that onCleared can dispose of them together.
     */
    private val disposable = CompositeDisposable()

    val addRecipientLiveData = MutableLiveData<EmptyResponse>()
    val deleteRecipientLiveData = MutableLiveData<EmptyResponse>()
    val updateRecipientLiveData = MutableLiveData<EmptyResponse>()
    /**
     * All three requests share this field, so an error value does not say which request failed.
     */
    val screenError = MutableLiveData<ErrorResponse>()
    val screenLoading = MutableLiveData<Boolean>()

    override fun onCleared() {
        disposable.clear()
        super.onCleared()
    }

    /**
     * Sends the id together with the edited fields; the response is passed to
     * updateRecipientLiveData unchanged.
     */
    fun updateRecipient(name : String, citizenshipNo : String, phoneNumber : String, id : Long) {
        screenLoading.value = true

        this.disposable.add(
                service.updateRecipient(UpdateRecipientRequest(name, citizenshipNo, phoneNumber, id))
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : AIDisposableObserver<EmptyResponse>() {
                            override fun onAIResponseSuccess(response : EmptyResponse) {
                                updateRecipientLiveData.value = response
                                screenLoading.value = false
                            }

                            override fun onAIResponseError(response: ErrorResponse?) {
                                screenLoading.value = false
                                screenError.value = response
                            }
                        }))
    }

    fun addNewRecipient(name : String, citizenshipNo : String, phoneNumber : String) {
        screenLoading.value = true

        this.disposable.add(
                service.addNewRecipient(AddNewRecipientRequest(name, citizenshipNo, phoneNumber))
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : AIDisposableObserver<EmptyResponse>() {
                            override fun onAIResponseSuccess(response : EmptyResponse) {
                                addRecipientLiveData.value = response
                                screenLoading.value = false
                            }

                            override fun onAIResponseError(response: ErrorResponse?) {
                                screenLoading.value = false
                                screenError.value = response
                            }
                        }))
    }

    /**
     * Runs all three checks on their own and returns one entry for each failing field, in the
     * order name, citizenship, phone; an empty list means the form can be sent. Each editText!!
     * throws if a layout has no EditText attached.
     */
    fun canAddRecipient(ilFullName : TextInputLayout, ilCitizenshipNo : TextInputLayout, ilPhone : TextInputLayout) : List<EmptyInfoError> {
        val errorList = mutableListOf<EmptyInfoError>()

        var fullName = ilFullName.editText!!.text.toString()
        // Leading and trailing spaces are dropped, so "Ali ", "Ali  " and " Ali" become "Ali" and
        // fail.
        fullName = fullName.trim()
        // A full name needs at least one inner space after trimming: "Ali Veli" passes and "Ali"
        // is reported.
        if(fullName.lastIndexOf(' ') == -1)
            errorList.add(EmptyInfoError(ilFullName, R.string.fullname_empty_error))
        // Only the length is checked, not the characters: nine characters fail, and ten or more
        // pass.
        if(ilCitizenshipNo.editText!!.text.toString().length < 10)
            errorList.add(EmptyInfoError(ilCitizenshipNo, R.string.enter_citizenship_error))
        // The phone text, as getPhoneText returns it, must be exactly ten characters long; nine or
        // eleven both fail.
        if(ilPhone.editText!!.getPhoneText().length != 10)
            errorList.add(EmptyInfoError(ilPhone, R.string.phone_empty_error))

        return errorList
    }

    /**
     * Only the id is sent. On success deleteRecipientLiveData receives the response, and
     * screenLoading goes back to false on either path.
     */
    fun deleteRecipient(recipientId : Long) {
        screenLoading.value = true

        this.disposable.add(
                service.deleteRecipient(recipientId)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : AIDisposableObserver<EmptyResponse>() {
                            override fun onAIResponseSuccess(response : EmptyResponse) {
                                deleteRecipientLiveData.value = response
                                screenLoading.value = false
                            }

                            override fun onAIResponseError(response: ErrorResponse?) {
                                screenLoading.value = false
                                screenError.value = response
                            }
                        }))
    }

}
