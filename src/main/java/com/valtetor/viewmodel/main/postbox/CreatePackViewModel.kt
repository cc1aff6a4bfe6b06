/*
 * Submits a new pack request built from a merchant name, a note, a packaging choice and a url, and
 * loads the merchant list, both through PostBoxService. Each operation reports through its own
 * data, error and loading LiveData. Each request runs on a new thread and its values are set on
 * the main thread. Subscriptions go into one CompositeDisposable, which onCleared clears.
 */
package com.valtetor.viewmodel.main.postbox

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.valtetor.data.base.AIDisposableObserver
import com.valtetor.data.base.EmptyResponse
import com.valtetor.data.base.ErrorResponse
import com.valtetor.data.model.request.CreatePackRequest
import com.valtetor.data.model.response.BrandsResponse
import com.valtetor.data.remote.PostBoxService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class CreatePackViewModel(

	private val service: PostBoxService
) : ViewModel() {

	private val disposable = CompositeDisposable()

	/**
	 * clear() disposes pending requests but keeps the container usable; placing this method before
	 * the fields has no effect on how they are initialized.
	 */
	override fun onCleared() {
		disposable.clear()
		super.onCleared()
	}

	val createPackLiveData = MutableLiveData<EmptyResponse>()
	val createPackError = MutableLiveData<ErrorResponse>()
	val createPackLoading = MutableLiveData<Boolean>()

	/**
	 * Merchants arrive in the same BrandsResponse type that HomeViewModel uses for brands.
	 */
	val merchantsLiveData = MutableLiveData<BrandsResponse>()
	val merchantsError = MutableLiveData<ErrorResponse>()
	val merchantsLoading = MutableLiveData<Boolean>()

	fun createPack(
		merchantName: String,
		note: String,
		keepOriginalPackaging: Boolean,
		url: String
	) {
		createPackLoading.value = true
		disposable.add(
			service.createPack(
				CreatePackRequest(
					merchantName, note,
					keepOriginalPackaging, url
				)
			)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(object : AIDisposableObserver<EmptyResponse>() {
					override fun onAIResponseSuccess(response: EmptyResponse) {
						createPackLiveData.value = response
						createPackLoading.value = false
					}

					override fun onAIResponseError(response: ErrorResponse?) {
						createPackLoading.value = false
						createPackError.value = response
					}
				})
		)
	}


	fun getMerchants() {
		merchantsLoading.value = true
		disposable.add(
			service.getMerchants()
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(object : AIDisposableObserver<BrandsResponse>() {
					override fun onAIResponseSuccess(response: BrandsResponse) {
						merchantsLiveData.value = response
						merchantsLoading.value = false
					}

					override fun onAIResponseError(response: ErrorResponse?) {
						merchantsLoading.value = false
						merchantsError.value = response
					}
				})
		)
	}
}
