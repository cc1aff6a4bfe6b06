/*
 * Starts the app under Robolectric the way the system would and checks where SplashActivity sends
 * the user, with and without a stored session. Each test begins logged out and pointed at the test
 * backend.
 */
package com.valtetor.base

import com.valtetor.R
import com.valtetor.TestSupport
import com.valtetor.ui.login.PreLoginActivity
import com.valtetor.ui.login.SplashActivity
import com.valtetor.ui.main.MainActivity
import com.valtetor.utils.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The app as Android starts it: AIApplication with its Hilt component, then SplashActivity. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Before
    fun setUp() {
        TestSupport.retrofit()
        AppPreferences.init(RuntimeEnvironment.getApplication())
        // Logging out here keeps a session left by an earlier test from deciding where the splash
        // screen goes.
        AppPreferences.logout()
    }

    @Test
    fun withoutASessionTheSplashVideoLeadsToPreLogin() {
        assertEquals(AIApplication::class.java, RuntimeEnvironment.getApplication().javaClass)
        val splash = TestSupport.launch(SplashActivity::class.java)
        TestSupport.finishVideo(splash, R.id.videoView)
        assertEquals(PreLoginActivity::class.java, TestSupport.next().javaClass)
    }

    @Test
    fun aPaidMembersSessionOpensTheMainScreen() {
        // The paid user's token is stored before Splash starts, and Splash reaches Main without
        // its video being finished.
        val mail = TestSupport.newUser(paid = true)
        TestSupport.launch(SplashActivity::class.java)
        assertEquals(MainActivity::class.java, TestSupport.next().javaClass)
        assertEquals(mail, AppPreferences.getUserData()!!.mail)
    }
}
