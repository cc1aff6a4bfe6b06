/*
 * Loads categories, popular brands and product search results from ShopStyleService, and adds a
 * chosen product to a cart through BasketService. Every method follows the same path: raise a
 * loading flag, subscribe on a new thread, observe on the main thread, then write either the
 * response or the ErrorResponse into its own LiveData pair and lower the flag. Categories, brands
 * and add-to-cart share screenLoading, while product search has its own flag, so its loading state
 * is tracked apart from the screen's. All subscriptions live in one CompositeDisposable that is
 * released in onCleared.
 */
package com.valtetor.viewmodel.main.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.valtetor.data.base.AIDisposableObserver
import com.valtetor.data.base.EmptyResponse
import com.valtetor.data.base.ErrorResponse
import com.valtetor.data.model.request.AddToCartRequest
import com.valtetor.data.model.response.BrandsResponse
import com.valtetor.data.model.response.CategoriesResponse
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

class HomeViewModel(
	private val service: ShopStyleService,
	private val service2: BasketService
) : ViewModel() {

	private val disposable = CompositeDisposable()
	val getCategoriesLiveData = MutableLiveData<CategoriesResponse>()
	val getCategoriesError = MutableLiveData<ErrorResponse>()
	val getBrandsLiveData = MutableLiveData<BrandsResponse>()
	val getBrandsError = MutableLiveData<ErrorResponse>()

	val searchLiveData = MutableLiveData<SsProductResponse>()
	val searchError = MutableLiveData<ErrorResponse>()

	val addToCartLiveData = MutableLiveData<EmptyResponse>()
	val addToCartError = MutableLiveData<ErrorResponse>()

	/**
	 * Shared by three requests, so when they overlap, the first one to finish sets it false while
	 * the others may still be running.
	 */
	val screenLoading = MutableLiveData<Boolean>()
	val screenLoadingForProducts = MutableLiveData<Boolean>()

	/**
	 * Defaults to id 0, which goes to the service unchanged; there is no subcategory branch here,
	 * so every result lands in getCategoriesLiveData.
	 */
	fun getCategories(id: Int = 0) {

		screenLoading.value = true
		disposable.add(
			service.getCategories(id)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(object : AIDisposableObserver<CategoriesResponse>() {
					override fun onAIResponseSuccess(response: CategoriesResponse) {
						getCategoriesLiveData.value = response
						screenLoading.value = false
					}

					override fun onAIResponseError(response: ErrorResponse?) {
						screenLoading.value = false
						getCategoriesError.value = response
					}
				})
		)
	}

	fun getPopularBrands() {
		screenLoading.value = true
		disposable.add(
			service.getPopularBrands()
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
	 * parameters goes to the service as a single string and is not changed here.
	 */
	fun getProducts(parameters: String) {
		screenLoadingForProducts.value = true

		disposable.add(
			service.getProducts(parameters)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(object : AIDisposableObserver<SsProductResponse>() {
					override fun onAIResponseSuccess(response: SsProductResponse) {
						searchLiveData.value = response
						screenLoadingForProducts.value = false
					}

					override fun onAIResponseError(response: ErrorResponse?) {
						screenLoadingForProducts.value = false
						searchError.value = response
					}
				})
		)
	}

	fun addToCart(product: JSONObject, detail: String) {
		screenLoading.value = true

		// Listing price is the regular price, and final price is the price actually charged. A
		// product on sale with price 50.0 and sale price 35.0 gives listingPrice 50.0 and
		// finalPrice 35.0; a product not on sale gets 50.0 for both.
		val finalPrice: Double
		val listingPrice: Double

		if (product.isItOnSale()) {
			finalPrice = product.getSalePriceToDouble()
			listingPrice = product.getPriceToDouble()
		} else {
			finalPrice = product.getPriceToDouble()
			listingPrice = product.getPriceToDouble()
		}

		// The request fields come from extension functions on the product JSONObject and are read
		// once, when the request is built and before the call is subscribed.
		disposable.add(
			service2.addToCart(
				AddToCartRequest(
					product.getId(),
					product.getName(),
					product.getBrandName(),
					detail,
					price = listingPrice, salesPrice = finalPrice,
					imgUrl = product.getImageLink("Best"),
					webSite = product.getSiteUrl(),
					details = detail
				)
			)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(object : AIDisposableObserver<EmptyResponse>() {
					override fun onAIResponseSuccess(response: EmptyResponse) {
						addToCartLiveData.value = response
						screenLoading.value = false
					}

					override fun onAIResponseError(response: ErrorResponse?) {
						screenLoading.value = false
						addToCartError.value = response
					}

				})
		)
	}

	override fun onCleared() {
		// dispose() cancels pending requests and makes any later add dispose its item at once;
		// nothing is added after onCleared.
		disposable.dispose()
		super.onCleared()
	}
}
