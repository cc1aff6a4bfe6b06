/*
 * Lists the user's products, deletes one by id, and updates one. Each is a service call that runs
 * on a new thread, with its result handed back on the Android main thread. Every operation writes
 * to its own success and error LiveData pair, but all three share the single screenLoading flag.
 * That flag is set true before subscribing and false in both outcomes. The subscriptions sit in
 * one CompositeDisposable, which is cleared when the ViewModel is cleared.
 */
package com.valtetor.viewmodel.main.bfm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.valtetor.data.base.AIDisposableObserver
import com.valtetor.data.base.EmptyResponse
import com.valtetor.data.base.ErrorResponse
import com.valtetor.data.model.data.BfmProductData
import com.valtetor.data.model.request.UpdateBfmProductRequest
import com.valtetor.data.model.response.BfmProductsResponse
import com.valtetor.data.remote.BfmService
import com.valtetor.utils.aienum.UsaCargoOption

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class BfmListViewModel(private val service: BfmService) : ViewModel() {

    /**
     * Holds every in-flight subscription so onCleared can dispose them together. clear() disposes
     * them but leaves the container usable, unlike dispose().
     */
    private val disposable = CompositeDisposable()

    override fun onCleared() {
        // Disposing here drops any callback still pending, so no LiveData is written after the
        // ViewModel is gone.
        disposable.clear()
        super.onCleared()
    }

    /**
     * Set only from the success callback, on the main thread. As a LiveData it keeps the last list
     * for observers that attach later.
     */
    val getBfmProductListLiveData = MutableLiveData<BfmProductsResponse>()
    val getBfmProductListError = MutableLiveData<ErrorResponse>()
    /**
     * Shared by list, delete and update. If two calls overlap, the first one to finish sets it
     * false while the other is still running.
     */
    val screenLoading = MutableLiveData<Boolean>()
    val deleteProductLiveData = MutableLiveData<EmptyResponse>()
    val deleteProductError = MutableLiveData<ErrorResponse>()
    val updateBfmProductLiveData = MutableLiveData<EmptyResponse>()
    val updateBfmProductError = MutableLiveData<ErrorResponse>()

    fun getBfmProductList() {
        screenLoading.value = true
        disposable.add(
            service.getBfmList()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : AIDisposableObserver<BfmProductsResponse>() {
                    // Publishes the data before clearing the loading flag. The error handler below
                    // does it the other way round.
                    override fun onAIResponseSuccess(response: BfmProductsResponse) {
                        getBfmProductListLiveData.value = response
                        screenLoading.value = false
                    }

                    // The error body may be null, and it is passed on to the error LiveData
                    // unchanged.
                    override fun onAIResponseError(response: ErrorResponse?) {
                        screenLoading.value = false
                        getBfmProductListError.value = response
                    }
                })
        )
    }

    /**
     * The response has an empty body, so observers learn only that the delete succeeded and must
     * reload the list themselves.
     */
    fun deleteProduct(id: Long){
        screenLoading.value = true
        disposable.add(
            service.deleteProduct(id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : AIDisposableObserver<EmptyResponse>() {
                    override fun onAIResponseSuccess(response: EmptyResponse) {
                        deleteProductLiveData.value = response
                        screenLoading.value = false
                    }

                    override fun onAIResponseError(response: ErrorResponse?) {
                        screenLoading.value = false
                        deleteProductError.value = response
                    }
                })
        )
    }

    /**
     * The request takes its ids from the given product, while the caller supplies link, note and
     * cargo option.
     */
    fun updateBfmProduct(link: String, note: String, option: UsaCargoOption, product: BfmProductData) {
        // EXPRESS maps to 3 and STANDARD to 4. Every other option falls to 2 through else.
        val paymentOption = when(option) {
            UsaCargoOption.EXPRESS -> 3
            UsaCargoOption.STANDARD -> 4
            else -> 2
        }
        screenLoading.value = true
        disposable.add(
            service.updateBfmProduct(
                UpdateBfmProductRequest(product.bfmId, product.productId, link, note, paymentOption, paymentOption.toString(),
                    0, "", "", 0, 0, 0, "", 0, 0)
            )
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : AIDisposableObserver<EmptyResponse>() {
                    override fun onAIResponseSuccess(response: EmptyResponse) {
                        updateBfmProductLiveData.value = response
                        screenLoading.value = false
                    }

                    override fun onAIResponseError(response: ErrorResponse?) {
                        screenLoading.value = false
                        updateBfmProductError.value = response
                    }
                })
        )
    }
}
