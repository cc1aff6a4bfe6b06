/*
 * Validates the card fields typed into text input layouts and, if all pass, pays an invoice
 * through InvoiceService. canPay checks every field, collects one EmptyInfoError per bad field,
 * and starts the private pay only when that list is empty. pay runs the request on a new thread
 * and reports on the main thread through three LiveData fields: the response, the error and a
 * loading flag. onCleared clears the single CompositeDisposable that holds each subscription.
 */
package com.valtetor.viewmodel.main.profile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.valtetor.R
import com.valtetor.data.base.AIDisposableObserver
import com.valtetor.data.base.EmptyResponse
import com.valtetor.data.base.ErrorResponse
import com.valtetor.data.model.request.CreditCardRequest
import com.valtetor.data.model.request.PaymentRequest
import com.valtetor.data.remote.InvoiceService
import com.valtetor.utils.EmptyInfoError
import com.valtetor.utils.extension.getCreditCardNumber
import com.valtetor.utils.extension.getExpireDate
import com.google.android.material.textfield.TextInputLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class PaymentViewModel(private val service: InvoiceService) : ViewModel() {
    private val disposable = CompositeDisposable()

    /**
     * Success, error and loading outputs for pay. Only callbacks inside pay write them.
     */
    val payLiveData = MutableLiveData<EmptyResponse>()
    val payError = MutableLiveData<ErrorResponse>()
    val payLoading = MutableLiveData<Boolean>()

    /**
     * Reached only from canPay after every check passes. The two-digit year gets a "20" prefix, so
     * "27" is sent as "2027".
     */
    private fun pay(invoiceId: Int, cardName: String, cardSurname:String, cardNumber: String,
                    expireMonth: String, expireYear: String, cvv:String) {
        payLoading.value = true
        disposable.add(service.pay(PaymentRequest(CreditCardRequest(cardName, cardSurname, cardNumber,
            expireMonth, "20$expireYear", cvv), invoiceId, "")
        ).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : AIDisposableObserver<EmptyResponse>() {
                override fun onAIResponseSuccess(response: EmptyResponse) {
                    payLiveData.value = response
                    payLoading.value = false
                }

                override fun onAIResponseError(response: ErrorResponse?) {
                    payLoading.value = false
                    payError.value = response
                }
            }))
    }

    /**
     * Gathers every failing field instead of stopping at the first one, so the screen can flag
     * them all together. An empty result means pay has already been started.
     */
    fun canPay(invoiceId: Int, fullName: TextInputLayout, cardNumber: TextInputLayout,
               expireDate: TextInputLayout, cvv: TextInputLayout) : List<EmptyInfoError> {
        val emptyErrors = arrayListOf<EmptyInfoError>()
        // Trailing spaces are dropped so a name typed as "Jane Doe  " still splits on the inner
        // space.
        val fullname = fullName.editText!!.text.toString().run { if(takeLast(1) == " ") trimEnd() else this }
        // The name splits at its last space. "Jane Mary Doe" gives cardName "Jane Mary" and
        // cardSurname "Doe". A single word such as "Jane" gives -1, so a name error is added and
        // both parts stay empty.
        val lastWhiteSpaceIndex = fullname.lastIndexOf(' ')
        val cardName = if(lastWhiteSpaceIndex == -1) {emptyErrors.add(EmptyInfoError(fullName, R.string.card_name_empty_error)); ""} else
            fullname.substring(0, lastWhiteSpaceIndex)
        val cardSurname = if(lastWhiteSpaceIndex == -1) "" else fullname.substring(lastWhiteSpaceIndex + 1)
        // Anything shorter than 15 characters, as returned by getCreditCardNumber, counts as
        // missing. Longer values pass.
        if(cardNumber.editText!!.getCreditCardNumber().length < 15) emptyErrors.add(EmptyInfoError(cardNumber, R.string.card_number_empty_error))

        val expireMonth: String
        val expireYear: String

        // The date must be exactly four characters. For example, "0927" splits into month "09" and
        // year "27".
        if(expireDate.editText!!.getExpireDate().length != 4) {
            emptyErrors.add(EmptyInfoError(expireDate, R.string.card_expire_date_empty_error))
            expireMonth = ""
            expireYear = ""
        } else {
            expireMonth = expireDate.editText!!.getExpireDate().take(2)
            expireYear = expireDate.editText!!.getExpireDate().takeLast(2)
        }

        // The CVV is checked on the raw text, so any text of three or more characters passes.
        if(cvv.editText!!.text.toString().length < 3) emptyErrors.add(EmptyInfoError(cvv, R.string.card_cvv_empty_error))

        if(emptyErrors.isEmpty()) pay(invoiceId, cardName, cardSurname, cardNumber.editText!!.getCreditCardNumber(),expireMonth,expireYear,cvv.editText!!.text.toString())

        return emptyErrors
    }

    /**
     * Clearing disposes any pending payment, so its callbacks no longer write LiveData after the
     * ViewModel is gone.
     */
    override fun onCleared() {
        disposable.clear()
        super.onCleared()
    }
}
