/*
 * Loads past awards from AwardService. getPastAwards sets the loading flag, runs the request on a
 * new thread, and on the main thread posts either the response or the error, clearing the flag
 * either way.
 */
package com.valtetor.viewmodel.main.profile.awards

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.valtetor.data.base.AIDisposableObserver
import com.valtetor.data.base.ErrorResponse
import com.valtetor.data.model.response.PastAwardsResponse
import com.valtetor.data.remote.AwardService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class PastAwardsViewModel(private val service: AwardService) : ViewModel() {
    private val disposable = CompositeDisposable()

    val pastAwardsLiveData = MutableLiveData<PastAwardsResponse>()
    val pastAwardsError = MutableLiveData<ErrorResponse>()
    val pastAwardsLoading = MutableLiveData<Boolean>()

    /**
     * Repeated calls each add their own subscription, and the last one to finish determines
     * pastAwardsLiveData or pastAwardsError.
     */
    fun getPastAwards() {
        pastAwardsLoading.value = true
        disposable.add(service.getPastAwards()
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : AIDisposableObserver<PastAwardsResponse>() {
                override fun onAIResponseSuccess(response: PastAwardsResponse) {
                    pastAwardsLiveData.value = response
                    pastAwardsLoading.value = false
                }

                override fun onAIResponseError(response: ErrorResponse?) {
                    pastAwardsLoading.value = false
                    pastAwardsError.value = response
                }
            }))
    }

    /**
     * Disposes any pending request before the ViewModel goes away.
     */
    override fun onCleared() {
        disposable.clear()
        super.onCleared()
    }
}
