/*
 * Runs two independent requests for the profile screen: sign-out through AuthorizationService and
 * a notification count through NotificationService. Each request subscribes on a new thread,
 * observes on the main thread, and writes its own result and error LiveData. Both share
 * screenLoading, which each call sets true when it starts and false on either outcome. onCleared
 * disposes whatever is still pending.
 */
package com.valtetor.viewmodel.main.profile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.valtetor.data.base.AIDisposableObserver
import com.valtetor.data.base.EmptyResponse
import com.valtetor.data.base.ErrorResponse
import com.valtetor.data.model.response.NotificationCountResponse
import com.valtetor.data.remote.AuthorizationService
import com.valtetor.data.remote.NotificationService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ProfileViewModel(private val service: AuthorizationService, private val service2: NotificationService) : ViewModel() {
    private val disposable = CompositeDisposable()

    val signOutLiveData = MutableLiveData<EmptyResponse>()
    val signOutError = MutableLiveData<ErrorResponse>()
    /**
     * One flag covers both requests. If both are in flight, the first to finish sets it false
     * while the other is still running.
     */
    val screenLoading = MutableLiveData<Boolean>()
    val notificationCountLiveData = MutableLiveData<NotificationCountResponse>()
    val notificationCountError = MutableLiveData<ErrorResponse>()

    /**
     * On success the response is posted before loading is cleared. On error, loading is cleared
     * before the error is posted.
     */
    fun signOut() {
        screenLoading.value = true
        disposable.add(
            service.signOut()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : AIDisposableObserver<EmptyResponse>() {
                    override fun onAIResponseSuccess(response: EmptyResponse) {
                        signOutLiveData.value = response
                        screenLoading.value = false
                    }

                    override fun onAIResponseError(response: ErrorResponse?) {
                        screenLoading.value = false
                        signOutError.value = response
                    }
                })
        )
    }

    /**
     * Uses the second service. Its result and error go to their own LiveData, but the loading flag
     * is the same one signOut uses.
     */
    fun getNotificationCount() {
        screenLoading.value = true
        disposable.add(service2.getNotificationCount()
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(
                    object : AIDisposableObserver<NotificationCountResponse>() {
                        override fun onAIResponseSuccess(response: NotificationCountResponse) {
                            notificationCountLiveData.value = response
                            screenLoading.value = false
                        }

                        override fun onAIResponseError(response: ErrorResponse?) {
                            screenLoading.value = false
                            notificationCountError.value = response
                        }
                    }
                )
        )
    }

    /**
     * Disposes both kinds of pending request at once, so neither callback fires after the
     * ViewModel is cleared.
     */
    override fun onCleared() {
        disposable.clear()
        super.onCleared()
    }
}
