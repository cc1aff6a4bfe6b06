/*
 * Loads the TurkeyPacks list from PostBoxService and gives the screen its response, an error or a
 * loading flag through three LiveData fields. getTurkeyPacks sets the flag, subscribes on a new
 * thread and switches back to the main thread, which setting LiveData.value requires. The success
 * path stores the data and then lowers the flag; the error path lowers the flag and then stores
 * the error.
 */
package com.valtetor.viewmodel.main.profile.orders

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.valtetor.data.base.AIDisposableObserver
import com.valtetor.data.base.ErrorResponse
import com.valtetor.data.model.response.TurkeyPacksResponse
import com.valtetor.data.remote.PostBoxService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class CargoOrdersViewModel constructor(private val service: PostBoxService) : ViewModel(){
    private val disposable = CompositeDisposable()

    val turkeyPacksLiveData = MutableLiveData<TurkeyPacksResponse>()
    val turkeyPacksError = MutableLiveData<ErrorResponse>()
    val turkeyPacksLoading = MutableLiveData<Boolean>()

    fun getTurkeyPacks() {
        turkeyPacksLoading.value = true

        this.disposable.add(
                service.getTurkeyPacks()
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : AIDisposableObserver<TurkeyPacksResponse>() {
                            override fun onAIResponseSuccess(response : TurkeyPacksResponse) {
                                turkeyPacksLiveData.value = response
                                turkeyPacksLoading.value = false
                            }

                            override fun onAIResponseError(response: ErrorResponse?) {
                                turkeyPacksLoading.value = false
                                turkeyPacksError.value = response
                            }
                        }))
    }

    override fun onCleared() {
        // dispose() leaves the composite disposed, so any subscription added after this point
        // would be disposed at once instead of being tracked.
        disposable.dispose()
        super.onCleared()
    }

}
