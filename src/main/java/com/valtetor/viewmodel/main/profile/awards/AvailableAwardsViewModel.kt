/*
 * Loads the available awards from AwardService for one screen. getAvailableAwards sets the loading
 * flag, subscribes on a new thread, and on the main thread posts either the response or the error.
 * It clears the flag on both outcomes.
 */
package com.valtetor.viewmodel.main.profile.awards

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.valtetor.data.base.AIDisposableObserver
import com.valtetor.data.base.ErrorResponse
import com.valtetor.data.model.response.AvailableAwardsResponse
import com.valtetor.data.remote.AwardService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class AvailableAwardsViewModel(private val service: AwardService) : ViewModel() {
    private val disposable = CompositeDisposable()

    val availableAwardsLiveData = MutableLiveData<AvailableAwardsResponse>()
    val availableAwardsError = MutableLiveData<ErrorResponse>()
    val availableAwardsLoading = MutableLiveData<Boolean>()

    /**
     * Each call adds a new subscription to the same disposable, so repeated calls can overlap.
     * Whichever finishes last sets the final LiveData values.
     */
    fun getAvailableAwards() {
        availableAwardsLoading.value = true
        disposable.add(service.getAvailableAwards()
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : AIDisposableObserver<AvailableAwardsResponse>() {
                override fun onAIResponseSuccess(response: AvailableAwardsResponse) {
                    availableAwardsLiveData.value = response
                    availableAwardsLoading.value = false
                }

                override fun onAIResponseError(response: ErrorResponse?) {
                    availableAwardsLoading.value = false
                    availableAwardsError.value = response
                }
            }))
    }

    /**
     * Clearing disposes a pending request so no callback writes LiveData afterwards.
     */
    override fun onCleared() {
        disposable.clear()
        super.onCleared()
    }
}
