/*
 * Backs an address form screen: it loads the country, city and county choices, checks the typed
 * fields, and sends add, update and delete requests through AddressService. Each network method
 * follows the same path. It sets screenLoading to true, runs the service call on a new background
 * thread, delivers the result on the main thread, and publishes it to its own pair of success and
 * error LiveData. The lookups run as a cascade: a chosen country id feeds getCityList, and a
 * chosen city id feeds getCountyList. All subscriptions live in one CompositeDisposable, which
 * onCleared empties.
 */
package com.valtetor.viewmodel.main.addresses

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.valtetor.R
import com.valtetor.data.base.AIDisposableObserver
import com.valtetor.data.base.EmptyResponse
import com.valtetor.data.base.ErrorResponse
import com.valtetor.data.model.request.AddNewAddressRequest
import com.valtetor.data.model.request.UpdateAddressRequest
import com.valtetor.data.model.response.CitiesResponse
import com.valtetor.data.model.response.CountiesResponse
import com.valtetor.data.model.response.CountriesResponse
import com.valtetor.data.remote.AddressService
import com.valtetor.utils.AppPreferences
import com.valtetor.utils.EmptyInfoError
import com.google.android.material.textfield.TextInputLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class AddNewAddressViewModel(private val service: AddressService) : ViewModel() {
    /**
     * Holds every in-flight subscription so that onCleared can cancel them together.
     */
    private val disposable = CompositeDisposable()

    /**
     * Each request has its own success and error LiveData, so an observer can tell which call a
     * result belongs to.
     */
    val countriesLiveData = MutableLiveData<CountriesResponse>()
    val countriesError = MutableLiveData<ErrorResponse>()
    val citiesLiveData = MutableLiveData<CitiesResponse>()
    val citiesError = MutableLiveData<ErrorResponse>()
    val countiesLiveData = MutableLiveData<CountiesResponse>()
    val countiesError = MutableLiveData<ErrorResponse>()
    val addAddressLiveData = MutableLiveData<EmptyResponse>()
    val addAddressError = MutableLiveData<ErrorResponse>()
    val updateAddressLiveData = MutableLiveData<EmptyResponse>()
    val updateAddressError = MutableLiveData<ErrorResponse>()
    val deleteAddressLiveData = MutableLiveData<EmptyResponse>()
    val deleteAddressError = MutableLiveData<ErrorResponse>()
    /**
     * Shared by all six requests, so whichever request finishes first sets it to false, even if
     * another is still running.
     */
    val screenLoading = MutableLiveData<Boolean>()

    fun getCountryList() {
        // Set before subscribing so the indicator covers the whole round trip. Assigning
        // LiveData.value needs the main thread, so these methods must be called from it.
        screenLoading.value = true
        // subscribeOn moves the service call to a fresh thread, and observeOn brings the callbacks
        // back to the main thread, where setting LiveData.value is allowed.
        disposable.add(service.getCountryList()
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : AIDisposableObserver<CountriesResponse>() {
                override fun onAIResponseSuccess(successResponse: CountriesResponse) {
                    // The list is published before loading is cleared, while the error path clears
                    // loading first, so observers of both see them in these orders.
                    countriesLiveData.value = successResponse
                    screenLoading.value = false
                }

                override fun onAIResponseError(errorResponse: ErrorResponse?) {
                    screenLoading.value = false
                    countriesError.value = errorResponse
                }
            }))
    }

    /**
     * Takes a country id from the loaded countries; the cities it yields supply the ids for
     * getCountyList.
     */
    fun getCityList(countryId: Int) {
        screenLoading.value = true
        disposable.add(service.getCityList(countryId)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : AIDisposableObserver<CitiesResponse>() {
                override fun onAIResponseSuccess(successResponse: CitiesResponse) {
                    citiesLiveData.value = successResponse
                    screenLoading.value = false
                }

                override fun onAIResponseError(errorResponse: ErrorResponse?) {
                    screenLoading.value = false
                    citiesError.value = errorResponse
                }
            }))
    }

    /**
     * Takes a city id from the loaded cities; its result goes to countiesLiveData.
     */
    fun getCountyList(cityId: Int) {
        screenLoading.value = true
        disposable.add(service.getCountyList(cityId)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : AIDisposableObserver<CountiesResponse>() {
                override fun onAIResponseSuccess(successResponse: CountiesResponse) {
                    countiesLiveData.value = successResponse
                    screenLoading.value = false
                }

                override fun onAIResponseError(errorResponse: ErrorResponse?) {
                    screenLoading.value = false
                    countiesError.value = errorResponse
                }
            }))
    }

    /**
     * Unlike addNewAddress, this also sends the address id and a receiver name along with the form
     * values.
     */
    fun updateAddress(
        addressId: Int,
        addressName: String,
        address: String,
        cityId: Int,
        countryId: Int,
        countyId: Int,
        postcode: Int
    ) {

        screenLoading.value = true
        // receiverName joins the stored user's name and surname with one space, so name A and
        // surname B give "A B". When AppPreferences has no user data, it falls back to an empty
        // string.
        disposable.add(service.updateAddress(
            UpdateAddressRequest(
                addressId = addressId,
                title = addressName,
                address = address,
                cityId = cityId,
                countryId = countryId,
                countyId = countyId,
                zip = postcode,
                receiverName = AppPreferences.getUserData()?.let { it.name + " " + it.surname } ?: ""
            )
        ).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : AIDisposableObserver<EmptyResponse>() {
                override fun onAIResponseSuccess(successResponse: EmptyResponse) {
                    updateAddressLiveData.value = successResponse
                    screenLoading.value = false
                }

                override fun onAIResponseError(errorResponse: ErrorResponse?) {
                    screenLoading.value = false
                    updateAddressError.value = errorResponse
                }
            }))
    }


    fun addNewAddress(
        addressName: String,
        address: String,
        cityId: Int,
        countryId: Int,
        countyId: Int,
        postcode: Int
    ) {
        screenLoading.value = true
        // Arguments reach AddNewAddressRequest by position, so their order here must match that
        // constructor's parameter order.
        disposable.add(service.addNewAddress(
            AddNewAddressRequest(
                addressName,
                address,
                cityId,
                countryId,
                countyId,
                postcode
            )
        ).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : AIDisposableObserver<EmptyResponse>() {
                override fun onAIResponseSuccess(successResponse: EmptyResponse) {
                    addAddressLiveData.value = successResponse
                    screenLoading.value = false
                }

                override fun onAIResponseError(errorResponse: ErrorResponse?) {
                    screenLoading.value = false
                    addAddressError.value = errorResponse
                }
            }))
    }

    /**
     * Checks the form before anything is sent and returns one EmptyInfoError per failing field, in
     * field order; an empty list means every check passed. Each layout must wrap an EditText,
     * because editText!! throws otherwise.
     */
    fun canAddAddress(
        addressName: TextInputLayout,
        country: TextInputLayout,
        city: TextInputLayout,
        county: TextInputLayout,
        address: TextInputLayout,
        postcode: TextInputLayout
    ): List<EmptyInfoError> {
        val errorList = mutableListOf<EmptyInfoError>()
        // The name needs at least 2 characters. Length counts spaces, so two spaces pass this
        // check.
        if (addressName.editText!!.text.toString().length < 2)
            errorList.add(EmptyInfoError(addressName, R.string.address_name_empty_error))
        // Country, city and county only need some non-whitespace text.
        if (country.editText!!.text.isNullOrBlank())
            errorList.add(EmptyInfoError(country, R.string.country_error))
        if (city.editText!!.text.isNullOrBlank())
            errorList.add(EmptyInfoError(city, R.string.city_error))
        if (county.editText!!.text.isNullOrBlank())
            errorList.add(EmptyInfoError(county, R.string.county_error))
        // The address needs at least 10 characters and the postcode at least 5; for example, a
        // postcode of 3400 has length 4 and is rejected.
        if (address.editText!!.text.toString().length < 10)
            errorList.add(EmptyInfoError(address, R.string.open_address_empty_error))
        if (postcode.editText!!.text.toString().length < 5)
            errorList.add(EmptyInfoError(postcode, R.string.postcode_empty_error))
        return errorList
    }

    /**
     * Removes the address with this id; success is published to deleteAddressLiveData.
     */
    fun deleteAddress(addressId: Int) {
        screenLoading.value = true
        disposable.add(service.deleteAddress(
            addressId
        ).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : AIDisposableObserver<EmptyResponse>() {
                override fun onAIResponseSuccess(successResponse: EmptyResponse) {
                    deleteAddressLiveData.value = successResponse
                    screenLoading.value = false
                }

                override fun onAIResponseError(errorResponse: ErrorResponse?) {
                    screenLoading.value = false
                    deleteAddressError.value = errorResponse
                }
            }))
    }

    override fun onCleared() {
        // clear disposes every pending subscription so that no callback writes to LiveData after
        // the ViewModel is gone, and it leaves the container reusable.
        disposable.clear()
        super.onCleared()
    }
}
