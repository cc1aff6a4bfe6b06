package com.valtetor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.widget.VideoView
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import java.io.File
import android.view.ContextThemeWrapper
import androidx.lifecycle.LiveData
import org.robolectric.RuntimeEnvironment
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.valtetor.data.model.request.CreditCardRequest
import com.valtetor.data.model.request.GSMRequest
import com.valtetor.data.model.request.MembershipRequest
import com.valtetor.data.model.request.SignUpRequest
import com.valtetor.data.remote.AuthorizationService
import com.valtetor.di.AppModule
import com.valtetor.utils.AppPreferences
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import stubbackend.StubBackend

/** What the tests share: the stand-in backend, the app's Retrofit client, form fields, waiting. */
object TestSupport {
    /** The stand-in backend, switched to paid: tests alone let card charges through (the app's start doesn't). */
    val backend: StubBackend by lazy { StubBackend.paid = true; StubBackend.start(0) }

    /** AppModule's client, pointed at the stand-in backend by the app's setting. */
    fun retrofit(): Retrofit {
        System.setProperty("valtetor.api.url", backend.baseUrl())
        return AppModule.provideRetrofit(AppModule.provideGson())
    }

    /** Signs a new user up through the app's own requests and stores the session as login does. */
    fun newUser(paid: Boolean, password: String = "secret1"): String {
        val mail = "user${System.nanoTime()}@example.com"
        val service = AuthorizationService(AppModule.provideSignInService(retrofit()))
        AppPreferences.init(RuntimeEnvironment.getApplication())
        val token = service.signUp(SignUpRequest("Ada", "Lovelace", mail, GSMRequest("555", "1234567"),
            password, "10/12/1990", false, 1, 1, 1)).blockingGet().data!!
        AppPreferences.setToken("Bearer $token")
        if (paid) service.membership(MembershipRequest(CreditCardRequest("Ada", "Lovelace",
            "4111111111111111", "12", "2035", "123"), 1, "", 0)).blockingGet()
        return mail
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

    /** Does Android's part: starts the activity and brings it to the resumed state. */
    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T {
        // Screens of an earlier test are paused first, so they stop reacting to the app's events.
        val application = RuntimeEnvironment.getApplication()
        if (application !== launchedIn) {
            launched.forEach { runCatching { it.pause().stop() } }
            launched.clear()
            launchedIn = application
        }
        return Robolectric.buildActivity(type, intent).setup().also { launched.add(it) }.get()
    }

    /** Android's part in a rotation: the activity is made anew from its saved state. */
    fun recreate(activity: Activity): Activity = launched.first { it.get() === activity }.recreate().get()

    private val launched = mutableListOf<ActivityController<out Activity>>()
    private var launchedIn: Any? = null

    /** Waits for the app to start its next activity and starts it, as Android would. */
    fun next(seconds: Int = 10): Activity {
        val application = RuntimeEnvironment.getApplication()
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(application).nextStartedActivity?.let { intent ->
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(intent.component!!.className) as Class<Activity>
                return launch(type, intent)
            }
            Thread.sleep(10)
        }
        throw AssertionError("no activity started within $seconds s")
    }

    /** The media player's part: the video of the screen plays to its end. */
    fun finishVideo(activity: Activity, id: Int) {
        val video = activity.findViewById<VideoView>(id)
        shadowOf(video).onCompletionListener.onCompletion(null)
    }

    fun screenshot(activity: Activity, file: File) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

/** Waiting with the clock moving (delayed posts), and the survey server the success screens call. */
object Waits {
    /** Runs the main looper, moving its clock on, until the condition holds. */
    fun waitFor(what: String, seconds: Int = 10, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("$what: not within $seconds s")
    }

    /** The survey stand-in, trusted by this JVM and set as the app's survey host. */
    val survey: stubsurvey.SurveyStandIn by lazy {
        stubsurvey.SurveyStandIn.start(0).also {
            it.trustInThisJvm()
            System.setProperty("valtetor.survey.host", it.host())
        }
    }

    /** The form's page: once the SDK shows it (1 s after the server's answer), its Close or Submit button calls the JS bridge. */
    fun answerSurvey(activity: androidx.fragment.app.FragmentActivity, message: String = "closeForm"): com.zendatec.wisebacksdk.WiseFragment {
        lateinit var form: com.zendatec.wisebacksdk.WiseFragment
        waitFor("survey form") {
            activity.supportFragmentManager.fragments.filterIsInstance<com.zendatec.wisebacksdk.WiseFragment>()
                .firstOrNull { it.view != null }?.also { form = it } != null
        }
        val web = form.requireView().findViewById<android.webkit.WebView>(com.zendatec.wisebacksdk.R.id.web)
        (shadowOf(web).getJavascriptInterface("AndroidHook") as com.zendatec.wisebacksdk.WiseFragment.JSInterface)
            .postMessage(message)
        return form
    }
}
