/*
 * Runs three remote operations on expected packs (listing, deleting one, updating one) through
 * PostBoxService, each as an RxJava subscription that works on a background thread and reports
 * back on the main thread. Each method raises the shared screenLoading flag. Its callback then
 * lowers the flag and posts either the response or the error to that operation's own pair of
 * LiveData fields.
 */
package com.valtetor.viewmodel.main.postbox

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.valtetor.data.base.AIDisposableObserver
import com.valtetor.data.base.EmptyResponse
import com.valtetor.data.base.ErrorResponse
import com.valtetor.data.model.request.UpdatePackRequest
import com.valtetor.data.model.response.ExpectedPacksResponse
import com.valtetor.data.remote.PostBoxService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ExpectedPacksViewModel(private val service: PostBoxService) : ViewModel() {

    /**
     * Holds every subscription the three methods make, so onCleared can dispose of any still
     * running in one call.
     */
    private val disposable = CompositeDisposable()

    val expectedPacksLiveData = MutableLiveData<ExpectedPacksResponse>()
    val expectedPacksError = MutableLiveData<ErrorResponse>()

    /**
     * Shared by all three operations. It is set true on the calling thread, so each method must be
     * called on the main thread, where LiveData value assignment is allowed.
     */
    val screenLoading = MutableLiveData<Boolean>()

    val deletePackLiveData = MutableLiveData<EmptyResponse>()
    val deletePackError = MutableLiveData<ErrorResponse>()

    val updatePackLiveData = MutableLiveData<EmptyResponse>()
    val updatePackError = MutableLiveData<ErrorResponse>()

    fun getExpectedPacks() {
        screenLoading.value = true
        // subscribeOn starts a fresh thread for each call, and observeOn returns the callbacks to
        // the main thread so they may assign LiveData values.
        disposable.add(service.getExpectedPacks()
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object :
                AIDisposableObserver<ExpectedPacksResponse>() {
                override fun onAIResponseSuccess(response: ExpectedPacksResponse) {
                    expectedPacksLiveData.value = response
                    screenLoading.value = false
                }

                // The error is nullable and is posted as is, so observers of expectedPacksError
                // can receive null.
                override fun onAIResponseError(response: ErrorResponse?) {
                    screenLoading.value = false
                    expectedPacksError.value = response
                }

            })
        )
    }

    fun deletePack(packId: Long) {
        screenLoading.value = true
        disposable.add(service.deletePack(packId)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object :
                AIDisposableObserver<EmptyResponse>() {
                override fun onAIResponseSuccess(response: EmptyResponse) {
                    deletePackLiveData.value = response
                    screenLoading.value = false
                }

                override fun onAIResponseError(response: ErrorResponse?) {
                    screenLoading.value = false
                    deletePackError.value = response
                }

            })
        )
    }

    fun updatePack(packId: Long, content: String, date: String,
    note: String, sender: String, senderCompany: String, senderTracking: String) {
        screenLoading.value = true
        // The six text arguments go into UpdatePackRequest in this order, while packId is handed
        // to the service separately.
        disposable.add(service.updatePack(packId, UpdatePackRequest(content, date, note, sender, senderCompany, senderTracking))
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object :
                AIDisposableObserver<EmptyResponse>() {
                override fun onAIResponseSuccess(response: EmptyResponse) {
                    updatePackLiveData.value = response
                    screenLoading.value = false
                }

                override fun onAIResponseError(response: ErrorResponse?) {
                    screenLoading.value = false
                    updatePackError.value = response
                }

            })
        )
    }

    /**
     * Disposes any request still in flight, so no callback writes to the LiveData fields after the
     * ViewModel is cleared.
     */
    override fun onCleared() {
        disposable.clear()
        super.onCleared()
    }
}
