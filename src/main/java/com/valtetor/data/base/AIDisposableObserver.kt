/*
 * Routes the outcome of an RxJava Single of API bodies to subclasses. A successful emission is
 * sorted by the Result code inside the body into onAIResponseSuccess or an error path. A failure
 * is sorted by exception type into EventBus events, Crashlytics reports or onAIResponseError.
 * Subclasses supply only the two abstract callbacks.
 */
package com.valtetor.data.base

import android.text.TextUtils
import android.util.Log
import com.valtetor.utils.AppPreferences
import com.valtetor.utils.EventBus
import com.valtetor.utils.event.AuthenticationEvent
import com.valtetor.utils.event.ErrorEvent
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.observers.DisposableSingleObserver
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException

abstract class AIDisposableObserver<Response : AIEmptyResponse<*>>(
    var showErrorDialog: Boolean? = false
) : DisposableSingleObserver<Response>() {

    private val TAG = "AIDisposableObserver"


    /**
     * Every emitted body goes to handleResponse, so a call that succeeded at the HTTP level can
     * still end up as an error when its Result falls outside 200..299.
     */
    override fun onSuccess(response: Response) {
        Log.e(TAG, "onSuccess")
        handleResponse(response)
    }

    override fun onError(error: Throwable) {
        Log.i(TAG, "onError")
        // Status 401 posts an AuthenticationEvent and does not call onAIResponseError. Status 500
        // logs the user id and request URL to Crashlytics and records a wrapped exception before
        // calling onAIResponseError(null). Any other status only calls onAIResponseError(null).
        if (error is HttpException) {
            Log.i(TAG, "HttpException")
            when (error.code()) {
                401 -> EventBus.post(AuthenticationEvent("Authorization error"))
                500 -> {
                    FirebaseCrashlytics.getInstance().log("user_id: " +AppPreferences.getUserId()+" - url: "+error.response()?.raw()?.request()?.url()?.url().toString())
                    FirebaseCrashlytics.getInstance().recordException(Throwable("500 Server Error", error))
                    onAIResponseError(null)
                }
                else -> {
                    onAIResponseError(null)
                }
            }
        } else if (error is SocketTimeoutException) {
            // Socket timeouts and IllegalStateException both post the same fixed connection-error
            // text, and neither runs a subclass callback.
            Log.e(TAG, "SocketTimeoutException")
            EventBus.post(ErrorEvent("Bağlantı hatası."))
        } else if (error is IllegalStateException) {
            Log.e(TAG, "IllegalStateException")
            EventBus.post(ErrorEvent("Bağlantı hatası."))
        } else if (error is UnknownHostException) {
            // An unknown host posts a fixed key rather than the connection-error text used above.
            Log.e(TAG, "UnknownHostException")
            EventBus.post(ErrorEvent("InternetConnectionError"))
        } else {
            // Any other throwable posts its own message unless it mentions a time-out in one of
            // four lower-cased spellings. For example, "Read timed out" becomes the
            // connection-error text, while "Bad data" is posted unchanged.
            Log.e(TAG, "else $error")
            var message = error.message
            if (!TextUtils.isEmpty(message)) {

                // Timeout messages are replaced with a generic connection error
                if (message!!.toLowerCase().contains("timed out")
                    || message.toLowerCase().contains("time out")
                    || message.toLowerCase().contains("timeout")
                    || message.toLowerCase().contains("time-out")
                ) {
                    message = "Bağlantı hatası."
                }
            } else {
                // A null or empty message falls back to the same connection-error text.
                message = "Bağlantı hatası."
            }

            EventBus.post(ErrorEvent(message))
        }
    }

    /**
     * Success is decided by the body's Result, in the inclusive range 200..299. A body with Result
     * 404 both posts an ErrorEvent with its Message and calls onAIResponseError with that Message
     * and 404.
     */
    private fun handleResponse(content: Response?) {
        Log.e(TAG, "handleResponse")
        if (content != null) {
            Log.e(TAG, "content")
            if (content.result >= 200 && content.result <= 299) {
                Log.e("Observer", "successkısmı")
                onAIResponseSuccess(content)
            } else {
                Log.e("Observer", "errorkısmı")
                EventBus.post(ErrorEvent(content.message.toString()))
                onAIResponseError(ErrorResponse(content.message, content.result))

            }
        } else {
            // A null body calls neither callback.
            Log.e(TAG, "content null")
        }
    }

    /**
     * onAIResponseError receives null for HTTP failures and an ErrorResponse only when the body's
     * Result is out of range.
     */
    abstract fun onAIResponseSuccess(content: Response)
    abstract fun onAIResponseError(error: ErrorResponse?)

}
