/*
 * Runs two profile requests against AuthorizationService, one updating the user's data and one
 * uploading a photo, and exposes each outcome through its own success and error LiveData. Both
 * requests run on a new thread and report back on the main thread through AIDisposableObserver
 * callbacks. They share one loading flag, updateLoading, and every subscription goes into a single
 * CompositeDisposable that onCleared clears.
 */
package com.valtetor.viewmodel.main.profile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.valtetor.data.base.AIDisposableObserver
import com.valtetor.data.base.EmptyResponse
import com.valtetor.data.base.ErrorResponse
import com.valtetor.data.model.data.CurrentUserData
import com.valtetor.data.model.request.UploadPhotoRequest
import com.valtetor.data.model.response.UploadPhotoResponse
import com.valtetor.data.remote.AuthorizationService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class EditProfileViewModel(private val service: AuthorizationService) : ViewModel() {

    private val disposable = CompositeDisposable()
    val updateLiveData = MutableLiveData<EmptyResponse>()
    val updateError = MutableLiveData<ErrorResponse>()
    val uploadPhotoLiveData = MutableLiveData<UploadPhotoResponse>()
    val uploadPhotoError = MutableLiveData<ErrorResponse>()
    /**
     * Both update and uploadPhoto use this flag, so if they overlap, the first to finish sets it
     * to false while the other is still in flight.
     */
    val updateLoading = MutableLiveData<Boolean>()

    fun update(data: CurrentUserData) {
        updateLoading.value = true
        disposable.add(service.update(data)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : AIDisposableObserver<EmptyResponse>() {
                // The response is posted before the loading flag drops, so observers see the data
                // while loading is still true.
                override fun onAIResponseSuccess(response: EmptyResponse) {
                    updateLiveData.value = response
                    updateLoading.value = false
                }

                // The error argument is nullable, so observers of updateError may receive null.
                override fun onAIResponseError(response: ErrorResponse?) {
                    updateLoading.value = false
                    updateError.value = response
                }
            }
            )
        )
    }

    /**
     * Wraps name and data in an UploadPhotoRequest, and the result lands only in
     * uploadPhotoLiveData or uploadPhotoError.
     */
    fun uploadPhoto(name: String, data: String) {
        updateLoading.value = true
        disposable.add(service.uploadPhoto(UploadPhotoRequest(name, data))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : AIDisposableObserver<UploadPhotoResponse>() {
                    override fun onAIResponseSuccess(response: UploadPhotoResponse) {
                        uploadPhotoLiveData.value = response
                        updateLoading.value = false
                    }

                    override fun onAIResponseError(response: ErrorResponse?) {
                        updateLoading.value = false
                        uploadPhotoError.value = response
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
