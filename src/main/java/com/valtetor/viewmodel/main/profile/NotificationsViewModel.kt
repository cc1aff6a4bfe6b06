/*
 * Loads the user's notifications from NotificationService and marks chosen ones as read, exposing
 * each result and error through LiveData. getNotifications raises screenLoading while it runs, but
 * markAsRead never touches the flag, so it runs without a loading indicator. Both requests execute
 * on a new thread and report on the main thread, and onCleared clears the shared
 * CompositeDisposable.
 */
package com.valtetor.viewmodel.main.profile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.valtetor.data.base.AIDisposableObserver
import com.valtetor.data.base.EmptyResponse
import com.valtetor.data.base.ErrorResponse
import com.valtetor.data.model.request.MarkAsReadRequest
import com.valtetor.data.model.response.NotificationsResponse
import com.valtetor.data.remote.NotificationService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class NotificationsViewModel(private val service: NotificationService) : ViewModel() {

    private val disposable = CompositeDisposable()
    val notificationsLiveData = MutableLiveData<NotificationsResponse>()
    val notificationsError = MutableLiveData<ErrorResponse>()
    val markAsReadLiveData = MutableLiveData<EmptyResponse>()
    val markAsReadError = MutableLiveData<ErrorResponse>()
    /**
     * Only getNotifications sets this flag.
     */
    val screenLoading = MutableLiveData<Boolean>()

    fun getNotifications() {
        screenLoading.value = true
        disposable.add(service.getNotifications()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : AIDisposableObserver<NotificationsResponse>() {
                    override fun onAIResponseSuccess(response: NotificationsResponse) {
                        notificationsLiveData.value = response
                        screenLoading.value = false
                    }

                    override fun onAIResponseError(response: ErrorResponse?) {
                        screenLoading.value = false
                        notificationsError.value = response
                    }
                }
                )
        )
    }

    /**
     * Sends all ids in one MarkAsReadRequest, and an empty list is passed through as is. It does
     * not reload notifications, so notificationsLiveData keeps its old content until
     * getNotifications runs again.
     */
    fun markAsRead(ids: List<Long>) {
        disposable.add(service.markAsRead(MarkAsReadRequest(ids))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : AIDisposableObserver<EmptyResponse>() {
                    override fun onAIResponseSuccess(response: EmptyResponse) {
                        markAsReadLiveData.value = response
                    }

                    // Only the error LiveData changes on failure, and no flag needs resetting
                    // because none was raised.
                    override fun onAIResponseError(response: ErrorResponse?) {
                        markAsReadError.value = response
                    }
                }
                )
        )
    }

    override fun onCleared() {
        disposable.clear()
        super.onCleared()
    }
}
