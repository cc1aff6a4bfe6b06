/*
 * Validates a card form and, only when every field passes, sends a payment request whose outcome
 * arrives through LiveData. canComplete is the only public entry point, and it reads the
 * TextInputLayouts, splits the holder's full name, and collects one error per bad field. Because
 * bfmPayment is private, a payment is sent only after this validation. The caller marks fields
 * from the returned list, while bfmPaymentLoading, bfmPaymentLiveData and bfmPaymentError report
 * the network call.
 */
package com.valtetor.viewmodel.main.bfm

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

class BfmPaymentViewModel(private val service: BfmService) : ViewModel() {

    private val disposable = CompositeDisposable()

    override fun onCleared() {
        disposable.clear()
        super.onCleared()
    }

    val bfmPaymentLiveData = MutableLiveData<EmptyResponse>()
    val bfmPaymentError = MutableLiveData<ErrorResponse>()
    val bfmPaymentLoading = MutableLiveData<Boolean>()

    /**
     * Wraps the card fields in a CreditCardRequest and adds the fixed "complete3d" string and a 0
     * to the request. The two-digit year gets "20" prepended, so "27" is sent as "2027".
     */
    private fun bfmPayment(name: String, surname: String, cardNo: String, month: String, year: String,
                           cvv: String, siteAmount: Double, amount: Double, note: String, promoCode: String) {
        bfmPaymentLoading.value = true
        disposable.add(service.bfmPayment(BfmPaymentRequest(siteAmount, amount, "complete3d", note, 0,
            CreditCardRequest(name, surname, cardNo, month, "20$year", cvv), promoCode
        ))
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
     * Returns errors in field order (name, card number, expiry, cvv). An empty list means the
     * payment request has already been started.
     */
    fun canComplete(fullName: TextInputLayout, cardNumber: TextInputLayout, expireDate: TextInputLayout,
                    cvv: TextInputLayout, siteAmount: Double, amount: Double, note: String, promoCode: String): List<EmptyInfoError> {
        val errorArray = ArrayList<EmptyInfoError>()

        var name: String
        var surname: String
        // Trailing spaces are dropped. This makes "Ab " and "Ab  " fail the check below instead of
        // splitting into name "Ab" and an empty surname.
        val nameSurname = fullName.editText!!.text.toString().run {
            if (this.takeLast(1) == " ") this.trimEnd() else this
        }

        // Splits at the last space, so "Ab Cd Ef" gives name "Ab Cd" and surname "Ef". A leading
        // space, as in " Ab", gives index 0: the name is empty, the surname is "Ab", and no error
        // is added.
        val index = nameSurname.lastIndexOf(' ')
        if(index == -1){
            name = ""
            surname = ""
            errorArray.add(EmptyInfoError(fullName, R.string.card_name_empty_error))
        }else{
            name = nameSurname.substring(0, index)
            surname = nameSurname.substring(index + 1)
        }

        // Whatever getCreditCardNumber returns must be at least 15 characters long, so 15 and 16
        // both pass.
        if(cardNumber.editText?.getCreditCardNumber()!!.length < 15)
            errorArray.add(EmptyInfoError(cardNumber, R.string.card_number_empty_error))

        val expireMonth: String
        val expireYear: String
        // Needs exactly four characters. The first two become the month and the last two the year,
        // so "0927" gives "09" and "27".
        if(expireDate.editText?.getExpireDate()!!.length != 4){
            expireMonth = ""
            expireYear = ""
            errorArray.add(EmptyInfoError(expireDate, R.string.card_expire_date_empty_error))
        }else{
            expireMonth = expireDate.editText?.getExpireDate()!!.take(2)
            expireYear = expireDate.editText?.getExpireDate()!!.takeLast(2)
        }

        // The raw text is checked and sent: three or more characters pass.
        if(cvv.editText!!.text.toString().length < 3)
            errorArray.add(EmptyInfoError(cvv, R.string.card_cvv_empty_error))

        // The request goes out only with no errors at all, so one bad field blocks the payment
        // while all errors are still reported.
        if(errorArray.isEmpty()){
            bfmPayment(name, surname, cardNumber.editText?.getCreditCardNumber()!!, expireMonth,
                expireYear, cvv.editText!!.text.toString(), siteAmount, amount, note, promoCode)
        }

        return errorArray
    }
}
