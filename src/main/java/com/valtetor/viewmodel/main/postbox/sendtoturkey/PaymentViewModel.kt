/*
 * Checks a card payment form and, if every field passes, sends one order-completion request for a
 * basket, with the result reported through LiveData. canComplete is the only public entry point.
 * It reads the TextInputLayouts, collects one EmptyInfoError per failing field, and calls the
 * private completeOrder only when that list is empty. The caller gets the errors back at once,
 * while the loading flag, success and failure arrive later on the main thread. Every subscription
 * goes into one CompositeDisposable, which onCleared clears.
 */
package com.valtetor.viewmodel.main.postbox.sendtoturkey

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.valtetor.R
import com.valtetor.data.base.AIDisposableObserver
import com.valtetor.data.base.EmptyResponse
import com.valtetor.data.base.ErrorResponse
import com.valtetor.data.model.request.CompleteOrderRequest
import com.valtetor.data.model.request.CreditCardRequest2
import com.valtetor.data.remote.PostBoxService
import com.valtetor.utils.EmptyInfoError
import com.valtetor.utils.extension.getCreditCardNumber
import com.valtetor.utils.extension.getExpireDate
import com.google.android.material.textfield.TextInputLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class PaymentViewModel(private val service: PostBoxService) : ViewModel() {

    /**
     * Holds each in-flight request so that onCleared can dispose of them together, which stops
     * their callbacks once the ViewModel is cleared.
     */
    private val disposable = CompositeDisposable()

    val completeOrderLiveData = MutableLiveData<EmptyResponse>()
    val completeOrderError = MutableLiveData<ErrorResponse>()

    /**
     * True from the moment completeOrder starts until its request succeeds or fails. A rejected
     * form never sets it.
     */
    val completeOrderLoading = MutableLiveData<Boolean>()

    override fun onCleared() {
        // clear disposes of every held subscription but leaves the container usable, unlike
        // dispose.
        disposable.clear()
        super.onCleared()
    }

    /**
     * Parameters arrive already split and checked by canComplete. The year is the two-digit form,
     * which gets its prefix here.
     */
    private fun completeOrder(
        basketId: String,
        firstName: String,
        lastName: String,
        cardNumber: String,
        expireMonth: String,
        expireYear: String,
        ccv: String,
        useCekul: Boolean,
        useInsurance: Boolean
    ) {
        completeOrderLoading.value = true

        disposable.add(
            service.completeOrder(
                CompleteOrderRequest(
                    basketId,
                    CreditCardRequest2(
                        firstName,
                        lastName,
                        cardNumber,
                        expireMonth,
                        "20$expireYear",
                        ccv
                    ),
                    "",
                    "CreditCard",
                    useCekul,
                    useInsurance
                )
            )
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : AIDisposableObserver<EmptyResponse>() {
                    override fun onAIResponseSuccess(response: EmptyResponse) {
                        completeOrderLiveData.value = response
                        completeOrderLoading.value = false
                    }

                    // The error may be null and is posted as it is. Here loading is cleared before
                    // the error is posted, while on success the response is posted first.
                    override fun onAIResponseError(response: ErrorResponse?) {
                        completeOrderLoading.value = false
                        completeOrderError.value = response
                    }
                })
        )
    }

    fun canComplete(
        basketId: String,
        fullName: TextInputLayout,
        cardNumber: TextInputLayout,
        expireDate: TextInputLayout,
        cvv: TextInputLayout,
        cekul: Boolean,
        insurance: Boolean
    ): List<EmptyInfoError> {
        // Each failing field adds one entry, so the entries follow the order of the checks: name,
        // card number, expiry date, CVV.
        val list = ArrayList<EmptyInfoError>()
        var firstName = ""
        var lastName = ""
        var month = ""
        var year = ""

        // All trailing spaces are dropped. "Ada Lovelace " still splits, and "Ada  " becomes
        // "Ada", which is reported as having no last name. Each editText!! throws if the layout
        // has no EditText.
        val fullNameString = fullName.editText!!.text.toString().let {
            if (it.takeLast(1) == " ")
                it.trimEnd()
            else
                it
        }
        // The last space splits the name, so "Ada King Lovelace" gives first name "Ada King" and
        // last name "Lovelace". A name with no space at all is an error.
        val lastIndexOfSpace = fullNameString.lastIndexOf(' ')

        if (lastIndexOfSpace == -1)
            list.add(
                EmptyInfoError(
                    fullName,
                    R.string.card_name_empty_error
                )
            )
        else {
            firstName = fullNameString.substring(0, lastIndexOfSpace)
            lastName = fullNameString.substring(lastIndexOfSpace + 1)
        }

        // A value from getCreditCardNumber shorter than 15 characters is rejected. Fifteen or more
        // passes, and no upper limit is checked here.
        if (cardNumber.editText!!.getCreditCardNumber().length < 15)
            list.add(
                EmptyInfoError(
                    cardNumber,
                    R.string.card_number_empty_error
                )
            )

        // The expiry value must be exactly four characters long. The first two become the month
        // and the last two the year, so "0527" gives "05" and "27", and the year is later sent as
        // "2027".
        if (expireDate.editText!!.getExpireDate().length != 4)
            list.add(
                EmptyInfoError(
                    expireDate,
                    R.string.card_expire_date_empty_error
                )
            )
        else {
            month = expireDate.editText!!.getExpireDate().take(2)
            year = expireDate.editText!!.getExpireDate().takeLast(2)
        }

        // The CVV is checked on the raw text with no cleanup. Three or more characters pass.
        if (cvv.editText!!.text.toString().length < 3)
            list.add(
                EmptyInfoError(
                    cvv,
                    R.string.card_cvv_empty_error
                )
            )

        // Only a fully valid form sends the request. Otherwise the partly filled locals are
        // dropped and nothing is sent.
        if (list.isEmpty())
            completeOrder(
                basketId,
                firstName,
                lastName,
                cardNumber.editText!!.getCreditCardNumber(),
                month,
                year,
                cvv.editText!!.text.toString(),
                cekul,
                insurance
            )

        // An empty list means the request was started, not that it succeeded. The outcome comes
        // later through completeOrderLiveData or completeOrderError.
        return list
    }
}
