/*
 * Loads product search results and the brand list from ShopStyleService, and adds a chosen product
 * to the basket through BasketService. Each of the three public calls sets screenLoading to true,
 * subscribes on a new thread and observes on the main thread. It then writes to its own success or
 * error LiveData and clears the loading flag. All subscriptions are collected in one
 * CompositeDisposable, which onCleared empties. Because the loading flag is shared, its value
 * reflects whichever request last started or finished.
 */
package com.valtetor.viewmodel.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.valtetor.data.base.AIDisposableObserver
import com.valtetor.data.base.EmptyResponse
import com.valtetor.data.base.ErrorResponse
import com.valtetor.data.model.request.AddToCartRequest
import com.valtetor.data.model.response.BrandsResponse
import com.valtetor.data.model.response.SsProductResponse
import com.valtetor.data.remote.BasketService
import com.valtetor.data.remote.ShopStyleService
import com.valtetor.utils.extension.getBrandName
import com.valtetor.utils.extension.getId
import com.valtetor.utils.extension.getImageLink
import com.valtetor.utils.extension.getName
import com.valtetor.utils.extension.getPriceToDouble
import com.valtetor.utils.extension.getSalePriceToDouble
import com.valtetor.utils.extension.getSiteUrl
import com.valtetor.utils.extension.isItOnSale
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

/**
 * service handles search and brands; service2 handles only the basket.
 */
class SearchViewModel(
    private val service: ShopStyleService,
    private val service2: BasketService
) : ViewModel() {
    private val disposable = CompositeDisposable()

    override fun onCleared() {
        disposable.clear()
        super.onCleared()
    }

    val searchLiveData = MutableLiveData<SsProductResponse>()
    val searchError = MutableLiveData<ErrorResponse>()

    val getBrandsLiveData = MutableLiveData<BrandsResponse>()
    val getBrandsError = MutableLiveData<ErrorResponse>()

    /**
     * One loading flag is shared by getProducts, getBrands and addToCart, so overlapping calls can
     * set it false while another request is still running.
     */
    val screenLoading = MutableLiveData<Boolean>()

    val addToCartLiveData = MutableLiveData<EmptyResponse>()
    val addToCartError = MutableLiveData<ErrorResponse>()

    /**
     * parameters is passed to service.getProducts as is; no encoding or checking happens here. The
     * method must be called on the main thread because it writes screenLoading directly.
     */
    fun getProducts(parameters: String) {
        screenLoading.value = true

        disposable.add(
            service.getProducts(parameters)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : AIDisposableObserver<SsProductResponse>() {
                    override fun onAIResponseSuccess(response: SsProductResponse) {
                        searchLiveData.value = response
                        screenLoading.value = false
                    }

                    // Loading is cleared before the error is published, so an observer of
                    // searchError already sees screenLoading as false.
                    override fun onAIResponseError(response: ErrorResponse?) {
                        screenLoading.value = false
                        searchError.value = response
                    }

                })
        )
    }

    /**
     * Takes no input; each successful fetch replaces any earlier value in getBrandsLiveData.
     */
    fun getBrands() {
        screenLoading.value = true

        disposable.add(
            service.getBrands()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : AIDisposableObserver<BrandsResponse>() {
                    override fun onAIResponseSuccess(response: BrandsResponse) {
                        getBrandsLiveData.value = response
                        screenLoading.value = false
                    }

                    override fun onAIResponseError(response: ErrorResponse?) {
                        screenLoading.value = false
                        getBrandsError.value = response
                    }

                })
        )
    }

    /**
     * Builds an AddToCartRequest from a product JSONObject through the JSON extension helpers, so
     * the product must hold the fields those helpers read. Example: a product on sale with price
     * 50 and sale price 35 gives price 50 and salesPrice 35; a product not on sale with price 50
     * gives 50 for both.
     */
    fun addToCart(product: JSONObject, detail: String) {
        screenLoading.value = true

        // These are vals without initializers, so the compiler requires each branch below to
        // assign both exactly once.
        val salePrice: Double
        val originalPrice: Double

        // Products that are not on sale use the regular price for both values
        if (product.isItOnSale()) {
            salePrice = product.getSalePriceToDouble()
            originalPrice = product.getPriceToDouble()
        } else {
            salePrice = product.getPriceToDouble()
            originalPrice = product.getPriceToDouble()
        }

        // The detail argument fills both Detail and ProductDetails.
        disposable.add(
            service2.addToCart(
                AddToCartRequest(
                    shopStyleId = product.getId(),
                    name = product.getName(),
                    brand = product.getBrandName(),
                    detail = detail,
                    price = originalPrice,
                    salesPrice = salePrice,
                    imgUrl = product.getImageLink("Best"),
                    webSite = product.getSiteUrl(),
                    details = detail
                )
            )
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : AIDisposableObserver<EmptyResponse>() {
                    override fun onAIResponseSuccess(response: EmptyResponse) {
                        // Success publishes the response first and then clears the loading flag,
                        // the reverse of the error path.
                        addToCartLiveData.value = response
                        screenLoading.value = false
                    }

                    override fun onAIResponseError(response: ErrorResponse?) {
                        screenLoading.value = false
                        // The error response may be null, and observers of addToCartError then
                        // receive null.
                        addToCartError.value = response
                    }
                })
        )
    }
}
