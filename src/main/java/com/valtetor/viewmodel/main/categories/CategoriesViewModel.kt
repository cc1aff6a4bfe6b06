/*
 * Fetches category lists from ShopStyleService and publishes each outcome through LiveData fields
 * that the UI observes. A single getCategories call fills either the top-level pair or the
 * subcategory pair of fields, chosen by its id argument, and screenLoading is raised before every
 * request and lowered when it ends. Requests run on a new thread and report back on the Android
 * main thread. The CompositeDisposable holds each subscription until the ViewModel is cleared.
 */
package com.valtetor.viewmodel.main.categories

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.valtetor.data.base.AIDisposableObserver
import com.valtetor.data.base.ErrorResponse
import com.valtetor.data.model.response.CategoriesResponse
import com.valtetor.data.remote.ShopStyleService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class CategoriesViewModel(
    private val service: ShopStyleService
) : ViewModel() {

    private val disposable = CompositeDisposable()
    val getCategoriesLiveData = MutableLiveData<CategoriesResponse>()
    val getCategoriesError = MutableLiveData<ErrorResponse>()
    val getSubCategoriesLiveData = MutableLiveData<CategoriesResponse>()
    val getSubCategoriesError = MutableLiveData<ErrorResponse>()
    val screenLoading = MutableLiveData<Boolean>()

    // id 0 loads the top-level categories, any other id loads its subcategories
    fun getCategories(id: Int) {

        // Set before subscribing so the flag is already true while the request is in flight; both
        // callbacks reset it.
        screenLoading.value = true
        disposable.add(
            service.getCategories(id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : AIDisposableObserver<CategoriesResponse>() {
                    override fun onAIResponseSuccess(response: CategoriesResponse) {
                        // The id captured by the closure picks the target, so id 0 fills
                        // getCategoriesLiveData and, for example, id 12 fills
                        // getSubCategoriesLiveData.
                        if (id == 0) {
                            getCategoriesLiveData.value = response
                        } else {
                            getSubCategoriesLiveData.value = response
                        }
                        screenLoading.value = false
                    }

                    override fun onAIResponseError(response: ErrorResponse?) {
                        if (id == 0) {
                            getCategoriesError.value = response
                        } else {
                            getSubCategoriesError.value = response
                        }
                        screenLoading.value = false
                    }
                })
        )
    }

    override fun onCleared() {
        // clear() disposes pending requests, so no callback writes to LiveData after the owner is
        // gone.
        disposable.clear()
        super.onCleared()
    }
}
