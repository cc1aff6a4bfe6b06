package com.valtetor

import android.content.Context
import android.os.Looper
import android.view.ContextThemeWrapper
import androidx.lifecycle.LiveData
import org.robolectric.RuntimeEnvironment
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.valtetor.di.AppModule
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import stubbackend.StubBackend

/** What the tests share: the stand-in backend, the app's Retrofit client, form fields, waiting. */
object TestSupport {
    val backend: StubBackend by lazy { StubBackend.start(0) }

    /** AppModule's client, pointed at the stand-in backend by the app's setting. */
    fun retrofit(): Retrofit {
        System.setProperty("valtetor.api.url", backend.baseUrl())
        return AppModule.provideRetrofit(AppModule.provideGson())
    }

    fun themed(): Context =
        ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    fun field(text: String): TextInputLayout = TextInputLayout(themed()).apply {
        addView(TextInputEditText(context).apply { setText(text) })
    }

    /** Runs the main looper until the value arrives from the network thread. */
    fun <T> await(data: LiveData<T>, seconds: Int = 10): T {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            data.value?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no value within $seconds s")
    }
}
