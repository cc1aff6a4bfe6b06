/*
 * Runs the cart screen's BasketService requests (loading basket products, changing a product's
 * amount and deleting a product) and publishes each result or error through its own LiveData pair.
 * Each method sets screenLoading, subscribes on a new thread and observes on the main thread,
 * where it writes the outcome and clears the loading flag in both branches. All subscriptions
 * share one CompositeDisposable, which is cleared in onCleared.
 */
package com.valtetor.viewmodel.main.cart

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.valtetor.data.base.AIDisposableObserver
import com.valtetor.data.base.EmptyResponse
import com.valtetor.data.base.ErrorResponse
import com.valtetor.data.model.request.EditAmountRequest
import com.valtetor.data.model.response.CartProductsResponse
import com.valtetor.data.model.response.EditAmountResponse
import com.valtetor.data.remote.BasketService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class CartViewModel(private val service: BasketService) : ViewModel() {

    private val disposable = CompositeDisposable()

    val getBasketLiveData = MutableLiveData<CartProductsResponse>()
    val getBasketError = MutableLiveData<ErrorResponse>()
    val editAmountLiveData = MutableLiveData<EditAmountResponse>()
    val editAmountError = MutableLiveData<ErrorResponse>()
    val deleteProductLiveData = MutableLiveData<EmptyResponse>()
    val deleteProductError = MutableLiveData<ErrorResponse>()
    /**
     * One loading flag covers all three requests. For example, if an edit is issued while the
     * basket is loading, the flag goes false as soon as either of them finishes.
     */
    val screenLoading = MutableLiveData<Boolean>()

    fun getBasket() {
        screenLoading.value = true
        disposable.add(
            service.getBasketProducts()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : AIDisposableObserver<CartProductsResponse>() {
                    override fun onAIResponseSuccess(response: CartProductsResponse) {
                        getBasketLiveData.value = response
                        screenLoading.value = false
                    }

                    override fun onAIResponseError(response: ErrorResponse?) {
                        screenLoading.value = false
                        getBasketError.value = response
                    }

                })
        )
    }

    /**
     * Sends cartId, productId and amount together as one EditAmountRequest. The amount is passed
     * as given, with no check here for zero or negative values.
     */
    fun editAmount(cartId: Long, productId: Long, amount: Int) {
        screenLoading.value = true
        disposable.add(
            service.editAmount(EditAmountRequest(cartId, productId, amount))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : AIDisposableObserver<EditAmountResponse>() {
                    override fun onAIResponseSuccess(response: EditAmountResponse) {
                        editAmountLiveData.value = response
                        screenLoading.value = false
                    }

                    override fun onAIResponseError(response: ErrorResponse?) {
                        screenLoading.value = false
                        editAmountError.value = response
                    }

                })
        )
    }

    /**
     * The success value is an EmptyResponse with no basket data, and this call does not refresh
     * getBasketLiveData.
     */
    fun deleteProduct(id: Long) {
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
     * clear() cancels pending requests so their callbacks never write to LiveData after the
     * ViewModel is discarded.
     */
    override fun onCleared() {
        disposable.clear()
        super.onCleared()
    }

}
