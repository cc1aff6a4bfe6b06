/*
 * Creates a new product entry from a link, a note and a cargo option, and also fetches the product
 * list. Both calls run on a new thread and report on the main thread. Each call has its own
 * success and error LiveData, but both share screenLoading. All subscriptions go into one
 * CompositeDisposable that is cleared in onCleared.
 */
package com.valtetor.viewmodel.main.bfm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.valtetor.data.base.AIDisposableObserver
import com.valtetor.data.base.EmptyResponse
import com.valtetor.data.base.ErrorResponse
import com.valtetor.data.model.request.NewBfmRequest
import com.valtetor.data.model.response.BfmProductsResponse
import com.valtetor.data.remote.BfmService
import com.valtetor.utils.aienum.UsaCargoOption

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class BfmViewModel(private val service: BfmService) : ViewModel() {

    private val disposable = CompositeDisposable()

    val newBfmLiveData = MutableLiveData<EmptyResponse>()
    val newBfmError = MutableLiveData<ErrorResponse>()
    val getBfmProductListLiveData = MutableLiveData<BfmProductsResponse>()
    val getBfmProductListError = MutableLiveData<ErrorResponse>()
    val screenLoading = MutableLiveData<Boolean>()

    /**
     * Uses the same option mapping as updateBfmProduct in BfmListViewModel. The remaining request
     * fields are fixed constants.
     */
    fun newBfm(link: String, note: String, option: UsaCargoOption) {
        // EXPRESS gives 3 and STANDARD gives 4. Every other option gives 2.
        val paymentOption = when(option) {
            UsaCargoOption.EXPRESS -> 3
            UsaCargoOption.STANDARD -> 4
            else -> 2
        }

        screenLoading.value = true
        disposable.add(
            service.newBfm(NewBfmRequest(link, note, paymentOption, 0, "", "", 0, 0))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : AIDisposableObserver<EmptyResponse>() {
                    // The response carries no data, so observers that want to show the new entry
                    // have to call getBfmProductList.
                    override fun onAIResponseSuccess(response: EmptyResponse) {
                        newBfmLiveData.value = response
                        screenLoading.value = false
                    }

                    override fun onAIResponseError(response: ErrorResponse?) {
                        screenLoading.value = false
                        newBfmError.value = response
                    }
                })
        )
    }

    /**
     * Same flow as BfmListViewModel.getBfmProductList, but it writes to this ViewModel's own
     * LiveData fields.
     */
    fun getBfmProductList() {
        screenLoading.value = true
        disposable.add(
            service.getBfmList()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : AIDisposableObserver<BfmProductsResponse>() {
                    override fun onAIResponseSuccess(response: BfmProductsResponse) {
                        getBfmProductListLiveData.value = response
                        screenLoading.value = false
                    }

                    override fun onAIResponseError(response: ErrorResponse?) {
                        screenLoading.value = false
                        getBfmProductListError.value = response
                    }
                })
        )
    }

    override fun onCleared() {
        // Disposes both request types, so no LiveData is set after the screen's ViewModel is
        // cleared.
        disposable.clear()
        super.onCleared()
    }
}
