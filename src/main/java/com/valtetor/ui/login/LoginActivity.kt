/*
 * Runs the sign-in screen: text watchers enable the login button only while the view model rates
 * the email and password as ENABLED, and the button sends both fields to LoginViewModel.signIn. A
 * non-null login result stores the Dengage contact key, user id and token, then attaches
 * SplashViewModel observers before requesting the current user. That user's paidMember flag
 * chooses MainActivity or SignupActivity. The logo shrinks and slides into place once, on
 * creation.
 */
package com.valtetor.ui.login

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.activity.viewModels
import com.valtetor.R
import com.valtetor.base.AIActivity
import com.valtetor.ui.main.MainActivity
import com.valtetor.ui.signup.SignupActivity
import com.valtetor.utils.AppPreferences
import com.valtetor.utils.aienum.ButtonState
import com.valtetor.viewmodel.login.LoginViewModel
import com.valtetor.viewmodel.login.SplashViewModel
import com.dengage.sdk.DengageManager
import com.google.android.material.textfield.TextInputEditText

/**
 * The login activity.
 */
class LoginActivity : AIActivity() {
    private val viewModel by viewModels<LoginViewModel>()
    private val splashViewModel by viewModels<SplashViewModel>()
    /**
     * Makes observeLiveDataForSuccessfulLogin attach its observers only once; without it, every
     * later login emission would add another observer, and the next screen could be started more
     * than once.
     */
    private var currentUserObserved = false
    /**
     * Duration in milliseconds, shared by the slide-back and both scale animators.
     */
    private val animationDuration = 750L
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        findViewById<ImageButton>(R.id.ibBack).setOnClickListener {
            finish()
        }
        setupEditTextListeners()
        findViewById<Button>(R.id.btnLogin).setOnClickListener {
            viewModel.signIn(
                findViewById<TextInputEditText>(R.id.etEmail).text.toString(),
                findViewById<TextInputEditText>(R.id.etPassword).text.toString()
            )
        }
        findViewById<Button>(R.id.btnGoToForgotPassword).setOnClickListener {
            startActivity(Intent(this, ForgotPasswordActivity::class.java))
        }
        findViewById<Button>(R.id.btnGoToRegister).setOnClickListener {
            startActivity(Intent(this, SignupActivity::class.java))
        }
        observeLiveData()
        setupLogoAnimations()
    }

    private fun setupLogoAnimations() {
        // The logo jumps to translationY 50 over 10 ms, then after a 9 ms delay returns to 0 over
        // 750 ms, while scaleX and scaleY shrink to 0.68 over the same 750 ms.
        val animatorSet = AnimatorSet()
        // Each animator is started on its own; the set only records the order.
        animatorSet.playSequentially(
            ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.llLogo), "translationY", 50f).apply {
                duration = 10
                start()
            },ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.llLogo), "translationY", 0f).apply {
                startDelay = 9
                duration = animationDuration
                start()
            }, ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.llLogo), "scaleY", .68f).apply {
                duration = animationDuration
                start()
            }, ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.llLogo), "scaleX", .68f).apply {
                duration = animationDuration
                start()
            })
    }

    private fun observeLiveData() {
        viewModel.loginLiveData.observe(this) { response ->
            if (response != null) {
                println("loginLiveData.observe")
                DengageManager.getInstance(applicationContext).setContactKey(response.data!!.userId)
                AppPreferences.setUserId(response.data!!.userId)
                // The raw token is stored with a Bearer prefix, so a token abc is saved as "Bearer
                // abc".
                AppPreferences.setToken("Bearer ${response.data!!.token}")
                // Observers are attached before getCurrentUser is called, so the request's result
                // has a listener waiting for it.
                observeLiveDataForSuccessfulLogin()
                splashViewModel.getCurrentUser()
            } else {
                println("nil")
            }
        }
        // Null values are ignored; true shows the inherited progress bar and false closes it.
        viewModel.loginLoading.observe(this) { response ->
            if (response != null) {
                println("loginLoading.observe")
                println("$response")
                if (response) {
                    showLoadingProgressBar()
                } else {
                    closeProgressBar()
                }
            }
        }
        // Any non-null error only restores the login button so the user can retry; no message is
        // shown here.
        viewModel.loginError.observe(this) { response ->
            if (response != null) {
                println("loginError.observe")
                findViewById<Button>(R.id.btnLogin).isEnabled = true
                findViewById<Button>(R.id.btnLogin).isClickable = true
            }
        }

    }

    private fun observeLiveDataForSuccessfulLogin() {
        if (currentUserObserved) return
        currentUserObserved = true
        splashViewModel.currentUserLiveData.observe(this) { response ->
            if (response != null) {
                // A paid member's data is saved before MainActivity opens; a non-paid user goes to
                // SignupActivity with nothing saved. Both branches call finishAffinity, so
                // pressing back does not return to this screen.
                if (response.data!!.paidMember) {
                    AppPreferences.setUserData(response.data!!)
                    startActivity(Intent(this@LoginActivity, MainActivity::class.java))
                    finishAffinity()
                } else {
                    startActivity(Intent(this@LoginActivity, SignupActivity::class.java))
                    finishAffinity()
                }
            } else {
                println("nil")
            }
        }
        // Loading and error are only logged, so a failed current-user request leaves the user on
        // the login screen.
        splashViewModel.getCurrentUserLoading.observe(this) { loading ->
            if (loading != null) {
                println("getCurrentUserLoading.observe")
                println("$loading")
            }
        }
        splashViewModel.getCurrentUserError.observe(this) { error ->
            if (error != null) {
                println("getCurrentUserError.observe")
                println("$error")
            }
        }
    }

    /**
     * Each watcher combines its own field's new text with the other field's current text, so
     * editing either field recomputes the button. Only ButtonState.ENABLED enables it; any other
     * state disables it.
     */
    private fun setupEditTextListeners() {
        findViewById<TextInputEditText>(R.id.etEmail).addTextChangedListener(object : TextWatcher {
            // Required by TextWatcher; the enabled state is only recomputed in afterTextChanged.
            override fun beforeTextChanged(
                s: CharSequence, start: Int, count: Int, after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence, start: Int, before: Int, count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable) {
                findViewById<Button>(R.id.btnLogin).isEnabled = viewModel.whatIsButtonState(
                    s.toString(), findViewById<TextInputEditText>(R.id.etPassword).text.toString()
                ) == ButtonState.ENABLED
            }
        })
        findViewById<TextInputEditText>(R.id.etPassword).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence, start: Int, count: Int, after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence, start: Int, before: Int, count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable) {
                findViewById<Button>(R.id.btnLogin).isEnabled = viewModel.whatIsButtonState(
                    findViewById<TextInputEditText>(R.id.etEmail).text.toString(), s.toString()
                ) == ButtonState.ENABLED
            }
        })
    }
}
