/*
 * Plays a splash video while deciding which screen comes next. Before the layout is inflated, it
 * applies the saved language and the saved dark-mode choice. On resume, if a token is stored, it
 * asks SplashViewModel for the current user. Observers then send paid members to MainActivity
 * after saving their data and send others to SignupActivity. An error clears the session and opens
 * PreLoginActivity. With no token, the video's completion listener handles the move to pre-login
 * instead.
 */
package com.valtetor.ui.login

import android.content.Intent
import android.content.res.Configuration
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.Observer
import com.valtetor.R
import com.valtetor.base.AIActivity
import com.valtetor.data.base.ErrorResponse
import com.valtetor.data.model.response.CurrentUserResponse
import com.valtetor.ui.main.MainActivity
import com.valtetor.ui.signup.SignupActivity
import com.valtetor.utils.AppPreferences
import com.valtetor.viewmodel.login.SplashViewModel
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import kotlinx.android.synthetic.main.activity_splash.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@AndroidEntryPoint
class SplashActivity : AIActivity() {

    private val viewModel: SplashViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The language is applied only when one was saved. An empty saved value keeps the device
        // locale.
        if (AppPreferences.getSavedLanguage() != "") {
            setLanguage()
        }

        // Night mode is chosen before setContentView, so the layout below is inflated under the
        // chosen mode.
        if (AppPreferences.getDarkMode()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)    // dark
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)    // Light
        }

        setContentView(R.layout.activity_splash)

        // AUDIOFOCUS_NONE keeps playback from requesting audio focus. This setter exists only from
        // Android O onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            videoView.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE)
        }
        // The video is addressed by its raw resource id inside the app's own package.
        videoView.setVideoURI(Uri.parse("android.resource://com.valtetor/" + R.raw.splash_screen_video))
        // Without a saved token, the splash video leads to the pre-login screen
        videoView.setOnCompletionListener(Observerless.completion(this))

        videoView.start()

        observeLiveData()
    }

    /**
     * Builds a Locale from the saved language string and writes it into the resources
     * configuration, so resources looked up afterwards resolve for that language.
     */
    private fun setLanguage() {
        val locale = Locale(AppPreferences.getSavedLanguage())
        val resources = resources
        val config: Configuration = resources.getConfiguration()
        config.setLocale(locale)
        resources.updateConfiguration(config, resources.getDisplayMetrics())
    }

    /**
     * Because the request sits in onResume, it runs again each time the activity returns to the
     * foreground, but only while a token is stored.
     */
    override fun onResume() {
        super.onResume()
        if (AppPreferences.getToken().isNotEmpty()) {
            viewModel.getCurrentUser()
        }
    }

    /**
     * Starts PreLoginActivity with the transition animation turned off, then finishes the splash
     * so Back does not return to it.
     */
    fun goToPrelogin() {
        startActivity(Intent(this@SplashActivity, PreLoginActivity::class.java))
        overridePendingTransition(0, 0)
        val intent = intent
        intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
        finish()
    }

    private fun observeLiveData() {
        // The paidMember flag of a non-null response picks the destination. data is asserted
        // non-null here. finishAffinity closes this task's activities, so Back cannot reach the
        // splash.
        viewModel.currentUserLiveData.observe(this, Observer { it: CurrentUserResponse? ->
            if (it != null) {
                if (it.data!!.paidMember) {
                    AppPreferences.setUserData(it.data!!)
                    startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                    finishAffinity()
                } else {
                    startActivity(Intent(this@SplashActivity, SignupActivity::class.java))
                    finishAffinity()
                }
            } else {
                println("nil")
            }
        })

        // The loading state is only printed.
        viewModel.getCurrentUserLoading.observe(this, Observer { it: Boolean? ->
            if (it != null) {
                println("getCurrentUserLoading.observe")
                println(it.toString())
            }
        })

        // Any error clears the stored session and routes to pre-login, so a rejected token falls
        // back to the login flow.
        viewModel.getCurrentUserError.observe(this, Observer { it: ErrorResponse? ->
            if (it != null) {
                println("getCurrentUserError.observe")
                println(it.toString())
                AppPreferences.logout()
                goToPrelogin()
            }
        })
    }

    /**
     * Builds the video completion listener. When a token is present it does nothing, leaving
     * navigation to the current-user observers.
     */
    private object Observerless {
        fun completion(activity: SplashActivity) = android.media.MediaPlayer.OnCompletionListener {
            if (AppPreferences.getToken().isEmpty()) {
                GlobalScope.launch {
                    // Navigation happens 500 ms after the video ends.
                    delay(500L)
                    activity.goToPrelogin()
                }
            }
        }
    }
}
