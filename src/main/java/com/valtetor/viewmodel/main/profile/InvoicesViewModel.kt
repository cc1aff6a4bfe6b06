/*
 * Loads the user's invoices from InvoiceService and exposes the response, any error and a loading
 * flag as LiveData for a screen to observe. getInvoices sets the flag, runs the call on a new
 * thread and posts the results on the main thread. onCleared clears the CompositeDisposable so no
 * callback fires after the ViewModel is gone.
 */
package com.valtetor.viewmodel.main.profile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.valtetor.data.base.AIDisposableObserver
import com.valtetor.data.base.ErrorResponse
import com.valtetor.data.model.response.InvoicesResponse
import com.valtetor.data.remote.InvoiceService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class InvoicesViewModel(private val service: InvoiceService) : ViewModel() {

    private val disposable = CompositeDisposable()
    val invoicesLiveData = MutableLiveData<InvoicesResponse>()
    val invoicesError = MutableLiveData<ErrorResponse>()
    val invoicesLoading = MutableLiveData<Boolean>()

    fun getInvoices() {
        invoicesLoading.value = true
         disposable.add(service.getInvoices()
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : AIDisposableObserver<InvoicesResponse>() {
                override fun onAIResponseSuccess(response: InvoicesResponse) {
                    invoicesLiveData.value = response
                    invoicesLoading.value = false
                }

                // Loading is cleared before the error is posted, so an error observer already sees
                // loading as false.
                override fun onAIResponseError(response: ErrorResponse?) {
                    invoicesLoading.value = false
                    invoicesError.value = response
                }
            }
            )
        )
    }

    override fun onCleared() {
        disposable.clear()
        super.onCleared()
    }
}
