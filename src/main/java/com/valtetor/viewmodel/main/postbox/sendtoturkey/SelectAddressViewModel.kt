/*
 * Fetches the address list from AddressService and records which address a basket should use, with
 * each request's result going to its own LiveData pair. Both calls share the screenLoading flag
 * and the CompositeDisposable, which onCleared clears. Nothing here requires getMyAddresses to run
 * before selectAddress, since the address id comes from the caller.
 */
package com.valtetor.viewmodel.main.postbox.sendtoturkey

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.valtetor.data.base.AIDisposableObserver
import com.valtetor.data.base.ErrorResponse
import com.valtetor.data.model.request.SelectAddressRequest
import com.valtetor.data.model.response.SelectAddressResponse
import com.valtetor.data.model.response.TurkeyAddressesResponse
import com.valtetor.data.remote.AddressService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class SelectAddressViewModel(private val service: AddressService) : ViewModel() {

    private val disposable = CompositeDisposable()

    val addressesLiveData = MutableLiveData<TurkeyAddressesResponse>()
    val addressesError = MutableLiveData<ErrorResponse>()

    val selectAddressLiveData = MutableLiveData<SelectAddressResponse>()
    val selectAddressError = MutableLiveData<ErrorResponse>()

    /**
     * Either call sets this true when it starts and false when that call ends, so with both in
     * flight it turns false as soon as the first one finishes.
     */
    val screenLoading = MutableLiveData<Boolean>()

    /**
     * Takes no arguments, and the whole TurkeyAddressesResponse is posted to addressesLiveData as
     * received.
     */
    fun getMyAddresses() {
        screenLoading.value = true

        disposable.add(
            service.getMyAddresses()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : AIDisposableObserver<TurkeyAddressesResponse>() {
                    override fun onAIResponseSuccess(response: TurkeyAddressesResponse) {
                        addressesLiveData.value = response
                        screenLoading.value = false
                    }

                    override fun onAIResponseError(response: ErrorResponse?) {
                        screenLoading.value = false
                        addressesError.value = response
                    }
                })
        )
    }

    /**
     * The parameters come in as addressId then basketId, but SelectAddressRequest is built with
     * basketId first, so keep those positions in step if the constructor changes.
     */
    fun selectAddress(
        addressId: Int,
        basketId: String
    ) {
        screenLoading.value = true

        disposable.add(
            service.selectAddress(
                SelectAddressRequest(
                    basketId,
                    addressId
                )
            )
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : AIDisposableObserver<SelectAddressResponse>() {
                    override fun onAIResponseSuccess(response: SelectAddressResponse) {
                        selectAddressLiveData.value = response
                        screenLoading.value = false
                    }

                    // The error may be null, and it is posted after loading has been cleared.
                    override fun onAIResponseError(response: ErrorResponse?) {
                        screenLoading.value = false
                        selectAddressError.value = response
                    }
                })
        )
    }

    /**
     * Disposes of any request still in flight so that its callbacks no longer reach this
     * ViewModel.
     */
    override fun onCleared() {
        disposable.clear()
        super.onCleared()
    }
}
