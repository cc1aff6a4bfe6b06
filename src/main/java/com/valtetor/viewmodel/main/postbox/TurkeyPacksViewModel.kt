/*
 * Fetches the packs listed by PostBoxService.getTurkeyPacks on a new thread and delivers the
 * outcome on the main thread. The result goes to turkeyPacksLiveData, a failure to
 * turkeyPacksError, and progress to turkeyPacksLoading.
 */
package com.valtetor.viewmodel.main.postbox

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.valtetor.data.base.AIDisposableObserver
import com.valtetor.data.base.ErrorResponse
import com.valtetor.data.model.response.TurkeyPacksResponse
import com.valtetor.data.remote.PostBoxService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class TurkeyPacksViewModel(private val service: PostBoxService) : ViewModel() {

    private val disposable = CompositeDisposable()

    val turkeyPacksLiveData = MutableLiveData<TurkeyPacksResponse>()
    val turkeyPacksError = MutableLiveData<ErrorResponse>()

    val turkeyPacksLoading = MutableLiveData<Boolean>()

    fun getTurkeyPacks() {
        turkeyPacksLoading.value = true
        disposable.add(service.getTurkeyPacks()
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object :
                AIDisposableObserver<TurkeyPacksResponse>() {
                // On success the data is posted before the loading flag drops, so observers see
                // the new list first. The error path lowers the flag first.
                override fun onAIResponseSuccess(response: TurkeyPacksResponse) {
                    turkeyPacksLiveData.value = response
                    turkeyPacksLoading.value = false
                }

                override fun onAIResponseError(response: ErrorResponse?) {
                    turkeyPacksLoading.value = false
                    turkeyPacksError.value = response
                }

            })
        )
    }

    /**
     * Disposes a request still in progress, so its callbacks do not run after the ViewModel is
     * cleared.
     */
    override fun onCleared() {
        disposable.clear()
        super.onCleared()
    }
}
