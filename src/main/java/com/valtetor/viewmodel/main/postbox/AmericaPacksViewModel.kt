/*
 * Loads the available packs from PostBoxService and submits a chosen list of them to create a
 * basket. Each of the two operations has its own data, error and loading LiveData, so the fetch
 * and the submit can overlap without touching each other's flags. Both subscribe on a new thread
 * and report back on the main thread, where the LiveData values are set. Both are tracked in one
 * CompositeDisposable, which onCleared disposes.
 */
package com.valtetor.viewmodel.main.postbox

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.valtetor.data.base.AIDisposableObserver
import com.valtetor.data.base.ErrorResponse
import com.valtetor.data.model.data.AmericaPackData
import com.valtetor.data.model.request.CreateBasketRequest
import com.valtetor.data.model.response.AmericaPacksResponse
import com.valtetor.data.model.response.CreateBasketResponse
import com.valtetor.data.remote.PostBoxService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class AmericaPacksViewModel(

	private val service: PostBoxService
) : ViewModel() {

	private val disposable = CompositeDisposable()
	val americaPacksLiveData = MutableLiveData<AmericaPacksResponse>()
	val americaPacksError = MutableLiveData<ErrorResponse>()
	val americaPacksLoading = MutableLiveData<Boolean>()

	val createBasketLiveData = MutableLiveData<CreateBasketResponse>()
	val createBasketError = MutableLiveData<ErrorResponse>()
	val createBasketLoading = MutableLiveData<Boolean>()

	/**
	 * The list is wrapped as it is in a CreateBasketRequest; an empty list is sent like any other.
	 */
	fun createBasket(list: ArrayList<AmericaPackData>) {
		createBasketLoading.value = true
		disposable.add(
			service.createBasket(CreateBasketRequest(list))
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(object : AIDisposableObserver<CreateBasketResponse>() {
					override fun onAIResponseSuccess(response: CreateBasketResponse) {
						createBasketLiveData.value = response
						createBasketLoading.value = false
					}

					override fun onAIResponseError(response: ErrorResponse?) {
						// The flag is lowered before the error is published, so an observer
						// reacting to the error already sees loading switched off.
						createBasketLoading.value = false
						createBasketError.value = response
					}
				})
		)
	}


	fun getAmericaPacks() {
		americaPacksLoading.value = true
		disposable.add(
			service.getAmericaPacks()
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(object : AIDisposableObserver<AmericaPacksResponse>() {
					override fun onAIResponseSuccess(response: AmericaPacksResponse) {
						americaPacksLiveData.value = response
						americaPacksLoading.value = false
					}

					override fun onAIResponseError(response: ErrorResponse?) {
						americaPacksLoading.value = false
						americaPacksError.value = response
					}
				})
		)
	}

	override fun onCleared() {
		disposable.dispose()
		super.onCleared()
	}
}
