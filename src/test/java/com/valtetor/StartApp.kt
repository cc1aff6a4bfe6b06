package com.valtetor

import android.app.Activity
import com.valtetor.ui.login.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubbackend.StubBackend
import stubsurvey.SurveyStandIn
import java.io.File

/**
 * The README's start command (not part of `mvn test`): Robolectric hosts the app. The stand-in
 * backend (unpaid: it refuses every card charge) and survey server run on this machine and the
 * app's settings point at them; the app starts from SplashActivity, the host plays the splash
 * video to its end and starts each activity the app asks for, and the screen it reaches is saved
 * as target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val survey = SurveyStandIn.start(0)
        survey.trustInThisJvm()
        System.setProperty("valtetor.survey.host", survey.host())
        val backend = StubBackend.start(0) // as it runs alone: unpaid, every card charge refused
        System.setProperty("valtetor.api.url", backend.baseUrl())
        println("backend ${backend.baseUrl()}, survey ${survey.host()}")

        var screen: Activity = TestSupport.launch(SplashActivity::class.java)
        TestSupport.finishVideo(screen, R.id.videoView)
        screen = TestSupport.next()
        val file = File("target/screenshots/start.png")
        TestSupport.screenshot(screen, file)
        println("reached ${screen.javaClass.simpleName}; screenshot ${file.absolutePath}")
    }
}
