/*
 * Validates the card fields of a payment screen and sends a payment request through BfmService
 * only when all of them pass. canComplete reads each TextInputLayout, collects one EmptyInfoError
 * per failing field and returns the list, so an empty list means the request has started. The
 * parsed name and expiry parts flow into the private bfmPayment, which wraps them in a
 * BfmPaymentRequest with the amounts, note and promotion code. It reports through the three
 * bfmPayment LiveData fields on the main thread.
 */
package com.valtetor.viewmodel.main.cart

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.valtetor.R
import com.valtetor.data.base.AIDisposableObserver
import com.valtetor.data.base.EmptyResponse
import com.valtetor.data.base.ErrorResponse
import com.valtetor.data.model.request.BfmPaymentRequest
import com.valtetor.data.model.request.CreditCardRequest
import com.valtetor.data.remote.BfmService
import com.valtetor.utils.EmptyInfoError
import com.valtetor.utils.extension.getCreditCardNumber
import com.valtetor.utils.extension.getExpireDate
import com.google.android.material.textfield.TextInputLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class CartPaymentViewModel(private val service: BfmService) : ViewModel() {

    /**
     * Because onCleared calls dispose(), anything added after that point is disposed immediately
     * instead of being kept.
     */
    private val disposable = CompositeDisposable()

    val bfmPaymentLiveData = MutableLiveData<EmptyResponse>()
    val bfmPaymentError = MutableLiveData<ErrorResponse>()
    val bfmPaymentLoading = MutableLiveData<Boolean>()

    override fun onCleared() {
        disposable.dispose()
        super.onCleared()
    }

    /**
     * Only canComplete calls this, so its inputs have already passed the name and length checks.
     * The expiry year is sent as "20" followed by the two characters taken from the field.
     */
    private fun bfmPayment(
        firstName: String,
        lastname: String,
        creditCardNumber: String,
        expireMonth: String,
        expireYear: String,
        securityCode: String,
        siteAmount: Double,
        totalAmount: Double,
        note: String,
        promotionCode: String
        ) {
        bfmPaymentLoading.value = true
        disposable.add(
            service.bfmPayment(
                BfmPaymentRequest(
                    siteAmount,
                    totalAmount,
                    "complete3d",
                    note,
                    1,
                    CreditCardRequest(
                        firstName,
                        lastname,
                        creditCardNumber,
                        expireMonth,
                        "20$expireYear",
                        securityCode
                    ),
                    promotionCode
                )
            )
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : AIDisposableObserver<EmptyResponse>() {
                    override fun onAIResponseSuccess(response: EmptyResponse) {
                        bfmPaymentLiveData.value = response
                        bfmPaymentLoading.value = false
                    }

                    override fun onAIResponseError(response: ErrorResponse?) {
                        bfmPaymentLoading.value = false
                        bfmPaymentError.value = response
                    }
                })
        )
    }

    /**
     * Every check runs even after an earlier one fails, so up to four errors can come back at
     * once, in field order: name, card number, expiry, cvv. Each editText!! throws if a layout has
     * no EditText.
     */
    fun canComplete(
        fullName: TextInputLayout,
        cardNumber: TextInputLayout,
        expireDate: TextInputLayout,
        cvv: TextInputLayout,
        siteAmount: Double,
        totalAmount: Double,
        note: String,
        promotionCode: String,
    ): List<EmptyInfoError> {
        val resultList = mutableListOf<EmptyInfoError>()
        // Trailing spaces are dropped. "Ali " becomes "Ali", which has no space and fails
        // the check below instead of giving an empty surname.
        var name = fullName.editText!!.text.toString()
        while (name.takeLast(1) == " ") {
            name = name.dropLast(1)
        }
        // Everything before the last space is the first name, the rest is the surname
        val splitIndex = name.lastIndexOf(' ')
        var firstName = ""
        var lastName = ""
        var expireMonth = ""
        var expireYear = ""
        if (splitIndex == -1) {
            resultList.add(EmptyInfoError(fullName, R.string.card_name_empty_error))
        } else {
            // With "Ali Veli Can" the last space is at index 8, which gives the first name "Ali
            // Veli" and the surname "Can". A leading space, as in " Ali", gives an empty first
            // name.
            firstName = name.substring(0, splitIndex)
            lastName = name.substring(splitIndex + 1)
        }
        // The value from getCreditCardNumber must be at least 15 characters long; longer values
        // pass.
        if (cardNumber.editText!!.getCreditCardNumber().length < 15) {
            resultList.add(EmptyInfoError(cardNumber, R.string.card_number_empty_error))
        }
        // The value from getExpireDate must be exactly four characters: the first two become the
        // month and the last two the year.
        if (expireDate.editText!!.getExpireDate().length != 4) {
            resultList.add(EmptyInfoError(expireDate, R.string.card_expire_date_empty_error))
        } else {
            expireMonth = expireDate.editText!!.getExpireDate().take(2)
            expireYear = expireDate.editText!!.getExpireDate().takeLast(2)
        }
        // Only the length of the raw cvv text is checked, and it must be at least three
        // characters.
        if (cvv.editText!!.text.toString().length < 3) {
            resultList.add(EmptyInfoError(cvv, R.string.card_cvv_empty_error))
        }
        // Payment starts only when no field failed. Its success or failure arrives later through
        // the LiveData fields, not through the returned list.
        if (resultList.isEmpty()) {
            bfmPayment(
                firstName,
                lastName,
                cardNumber.editText!!.getCreditCardNumber(),
                expireMonth,
                expireYear,
                cvv.editText!!.text.toString(),
                siteAmount,
                totalAmount,
                note,
                promotionCode
            )
        }

        return resultList
    }
}
