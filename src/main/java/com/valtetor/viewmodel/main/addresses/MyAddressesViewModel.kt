/*
 * Loads the user's saved addresses for a list screen. getMyAddresses runs
 * AddressService.getMyAddresses on a new background thread, then publishes either the response or
 * the error on the main thread, and toggles a loading flag around the request.
 */
package com.valtetor.viewmodel.main.addresses

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.valtetor.data.base.AIDisposableObserver
import com.valtetor.data.base.ErrorResponse
import com.valtetor.data.model.response.TurkeyAddressesResponse
import com.valtetor.data.remote.AddressService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class MyAddressesViewModel(private val service: AddressService) : ViewModel() {
    private val disposable = CompositeDisposable()
    val addressesLiveData = MutableLiveData<TurkeyAddressesResponse>()
    val addressesError = MutableLiveData<ErrorResponse>()
    /**
     * True from the start of a request until either callback runs.
     */
    val addressesLoading = MutableLiveData<Boolean>()

    /**
     * Must be called on the main thread because it sets LiveData.value directly. Each call adds
     * another subscription, so repeated calls can overlap.
     */
    fun getMyAddresses() {
        addressesLoading.value = true
        disposable.add(service.getMyAddresses()
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : AIDisposableObserver<TurkeyAddressesResponse>() {
                override fun onAIResponseSuccess(successResponse: TurkeyAddressesResponse) {
                    addressesLiveData.value = successResponse
                    addressesLoading.value = false
                }

                override fun onAIResponseError(errorResponse: ErrorResponse?) {
                    addressesLoading.value = false
                    addressesError.value = errorResponse
                }
            }))
    }

    override fun onCleared() {
        // Cancels pending requests so that no callback updates LiveData after the ViewModel is
        // cleared.
        disposable.clear()
        super.onCleared()
    }
}
