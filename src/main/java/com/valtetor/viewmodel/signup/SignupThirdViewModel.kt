/*
 * Checks a sign-up card form field by field and pays the membership fee through
 * AuthorizationService only when every check passes. canComplete collects one EmptyInfoError for
 * each failing TextInputLayout and returns the list straight away. When the list is empty it also
 * calls membership, which runs the request on a new thread and delivers the outcome on the main
 * thread. Callers watch membershipLoading, membershipLiveData and membershipError for that
 * outcome. onCleared drops a request that is still in flight.
 */
package com.valtetor.viewmodel.signup

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.valtetor.R
import com.valtetor.data.base.AIDisposableObserver
import com.valtetor.data.base.EmptyResponse
import com.valtetor.data.base.ErrorResponse
import com.valtetor.data.model.request.CreditCardRequest
import com.valtetor.data.model.request.MembershipRequest
import com.valtetor.data.remote.AuthorizationService
import com.valtetor.utils.EmptyInfoError
import com.valtetor.utils.aienum.PaymentType
import com.valtetor.utils.extension.getCreditCardNumber
import com.valtetor.utils.extension.getExpireDate
import com.google.android.material.textfield.TextInputLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The membership fee payment of sign-up's last step. Method 1 is a card payment; PaymentType is
 * the plan's ordinal (0 monthly, 1 yearly).
 */
class SignupThirdViewModel(private val service: AuthorizationService) : ViewModel() {

    private val disposable = CompositeDisposable()

    val membershipLiveData = MutableLiveData<EmptyResponse>()
    val membershipError = MutableLiveData<ErrorResponse>()
    val membershipLoading = MutableLiveData<Boolean>()

    /**
     * Loading is set to true here and back to false in either callback, so each call ends with
     * loading false.
     */
    private fun membership(card: CreditCardRequest, paymentType: PaymentType, promoCode: String) {
        membershipLoading.value = true
        // The server receives the enum's ordinal, so reordering PaymentType's constants changes
        // which plan is charged.
        disposable.add(service.membership(MembershipRequest(card, 1, promoCode, paymentType.ordinal))
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : AIDisposableObserver<EmptyResponse>() {
                override fun onAIResponseSuccess(response: EmptyResponse) {
                    membershipLiveData.value = response
                    membershipLoading.value = false
                }

                override fun onAIResponseError(response: ErrorResponse?) {
                    membershipLoading.value = false
                    membershipError.value = response
                }
            })
        )
    }

    /**
     * The card checks of the other payment screens; the fee is paid only when nothing fails.
     */
    fun canComplete(fullName: TextInputLayout, cardNumber: TextInputLayout, expireDate: TextInputLayout,
                    cvv: TextInputLayout, paymentType: PaymentType, promoCode: String): List<EmptyInfoError> {
        val errorArray = ArrayList<EmptyInfoError>()

        // Trailing spaces are dropped before the split. "Ada " becomes "Ada", which has no space
        // left and fails. "Ada King Lovelace" splits at its last space into "Ada King" and
        // "Lovelace".
        val nameSurname = fullName.editText!!.text.toString().run {
            if (this.takeLast(1) == " ") this.trimEnd() else this
        }
        val index = nameSurname.lastIndexOf(' ')
        if (index == -1)
            errorArray.add(EmptyInfoError(fullName, R.string.card_name_empty_error))

        val number = cardNumber.editText!!.getCreditCardNumber()
        // Fifteen or more characters pass, and no upper limit is checked here.
        if (number.length < 15)
            errorArray.add(EmptyInfoError(cardNumber, R.string.card_number_empty_error))

        val expire = expireDate.editText!!.getExpireDate()
        // Exactly four characters are needed. A value such as 1235 is sent as month 12 and year
        // 2035, because the last two characters get 20 put in front of them.
        if (expire.length != 4)
            errorArray.add(EmptyInfoError(expireDate, R.string.card_expire_date_empty_error))

        val cvc = cvv.editText!!.text.toString()
        if (cvc.length < 3)
            errorArray.add(EmptyInfoError(cvv, R.string.card_cvv_empty_error))

        // The error list is returned whether or not the request starts, so it says nothing about
        // the payment itself; that arrives later through the LiveData.
        if (errorArray.isEmpty()) {
            membership(
                CreditCardRequest(nameSurname.substring(0, index), nameSurname.substring(index + 1),
                    number, expire.take(2), "20" + expire.takeLast(2), cvc),
                paymentType, promoCode
            )
        }

        return errorArray
    }

    override fun onCleared() {
        // Clearing disposes the pending request, so its callbacks no longer write to this view
        // model's LiveData.
        disposable.clear()
        super.onCleared()
    }
}
