/*
 * Backs a favourites screen with four ProductService requests: listing favourites, sending a
 * favourite change through the addFavourite endpoint, checking whether a product is a favourite,
 * and fetching a single product. Every call follows the same path: raise screenLoading, run the
 * request on a new thread, switch to the main thread, then write the response or the error into
 * that call's own LiveData pair and lower the flag. All subscriptions live in one
 * CompositeDisposable, which onCleared clears, so responses that arrive after clearing are not
 * delivered.
 */
package com.valtetor.viewmodel.main.profile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.valtetor.data.base.AIDisposableObserver
import com.valtetor.data.base.EmptyResponse
import com.valtetor.data.base.ErrorResponse
import com.valtetor.data.model.request.AddFavouriteRequest
import com.valtetor.data.model.response.FavouritesResponse
import com.valtetor.data.model.response.IsFavouriteResponse
import com.valtetor.data.model.response.SsProductResponse
import com.valtetor.data.remote.ProductService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class MyFavouritesViewModel(private val service: ProductService) : ViewModel() {

    private val disposable = CompositeDisposable()
    val favouritesLiveData = MutableLiveData<FavouritesResponse>()
    val favouritesError = MutableLiveData<ErrorResponse>()
    val deleteFavouriteLiveData = MutableLiveData<EmptyResponse>()
    val deleteFavouriteError = MutableLiveData<ErrorResponse>()
    val isFavouriteLiveData = MutableLiveData<IsFavouriteResponse>()
    val isFavouriteError = MutableLiveData<ErrorResponse>()
    val getProductLiveData = MutableLiveData<SsProductResponse>()
    val getProductError = MutableLiveData<ErrorResponse>()
    /**
     * All four requests share this flag, so when calls overlap, the first to complete turns it off
     * while the others are still pending.
     */
    val screenLoading = MutableLiveData<Boolean>()

    fun getMyFavourites() {
        screenLoading.value = true
        disposable.add(service.getFavourites()
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : AIDisposableObserver<FavouritesResponse>() {
                override fun onAIResponseSuccess(response: FavouritesResponse) {
                    favouritesLiveData.value = response
                    screenLoading.value = false
                }

                override fun onAIResponseError(response: ErrorResponse?) {
                    screenLoading.value = false
                    favouritesError.value = response
                }
            }
            )
        )
    }

    /**
     * Goes through service.addFavourite with an AddFavouriteRequest built from productId and
     * amount, and a caller that omits amount sends 0. Both outcomes go to the deleteFavourite
     * fields rather than favouritesLiveData, so the favourites list is not reloaded here.
     */
    fun deleteFavourite(productId: Long, amount: Int = 0) {
        screenLoading.value = true
        disposable.add(service.addFavourite(AddFavouriteRequest(productId, amount))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : AIDisposableObserver<EmptyResponse>() {
                    override fun onAIResponseSuccess(response: EmptyResponse) {
                        deleteFavouriteLiveData.value = response
                        screenLoading.value = false
                    }

                    override fun onAIResponseError(response: ErrorResponse?) {
                        screenLoading.value = false
                        deleteFavouriteError.value = response
                    }
                }
                )
        )
    }

    /**
     * Takes the product id as a String, unlike the Long in deleteFavourite, and delivers the
     * answer to isFavouriteLiveData.
     */
    fun isFavourite(productId: String) {
        screenLoading.value = true
        disposable.add(service.isFavourite(productId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : AIDisposableObserver<IsFavouriteResponse>() {
                    override fun onAIResponseSuccess(response: IsFavouriteResponse) {
                        isFavouriteLiveData.value = response
                        screenLoading.value = false
                    }

                    override fun onAIResponseError(response: ErrorResponse?) {
                        screenLoading.value = false
                        isFavouriteError.value = response
                    }
                }
                )
        )
    }

    /**
     * Fetches one product by its String id into getProductLiveData, and failures go to
     * getProductError, which may receive null because the error argument is nullable.
     */
    fun getProduct(productId: String) {
        screenLoading.value = true
        disposable.add(service.getProduct(productId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : AIDisposableObserver<SsProductResponse>() {
                    override fun onAIResponseSuccess(response: SsProductResponse) {
                        getProductLiveData.value = response
                        screenLoading.value = false
                    }

                    override fun onAIResponseError(response: ErrorResponse?) {
                        screenLoading.value = false
                        getProductError.value = response
                    }
                }
                )
        )
    }

    /**
     * clear disposes every pending request, so no callback writes to LiveData after the ViewModel
     * is gone.
     */
    override fun onCleared() {
        disposable.clear()
        super.onCleared()
    }
}
