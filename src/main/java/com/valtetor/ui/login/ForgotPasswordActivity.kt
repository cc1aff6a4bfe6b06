/*
 * A password-reset screen that runs in one of two modes, chosen once in prepareUI from the
 * launching intent. In the request mode the user enters an email and ForgotPasswordViewModel sends
 * it, and a success sheet closes the screen. In the reset mode the email views are hidden, two
 * password fields appear, and the key taken from the intent data is sent with the new password.
 * Only the LiveData set for the chosen mode is observed.
 */
package com.valtetor.ui.login

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Toast
import androidx.activity.viewModels
import com.valtetor.R
import com.valtetor.base.AIActivity
import com.valtetor.bottomsheet.common.SuccessBottomSheet
import com.valtetor.data.base.EmptyResponse
import com.valtetor.utils.aienum.ButtonState
import com.valtetor.utils.extension.gone
import com.valtetor.utils.extension.visible
import com.valtetor.viewmodel.login.ForgotPasswordViewModel
import kotlinx.android.synthetic.main.activity_forgot_password.*

class ForgotPasswordActivity : AIActivity() {

    // Delegated to viewModels, so the instance is scoped to this activity and kept across
    // configuration changes.
    private val viewModel: ForgotPasswordViewModel by viewModels()
    // Assigned only inside the request-mode observer, so reading it before a successful response
    // throws.
    private lateinit var successSheetFragment: SuccessBottomSheet

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_password)
        // Watchers are attached before prepareUI chooses the mode, so all three fields are watched
        // whichever mode is shown.
        setupEdittextListeners()
        prepareUI()
    }

    // Any intent that carries an action takes the reset branch. Only an intent with no action
    // stays in request mode.
    private fun prepareUI() {
        ibBack.setOnClickListener {
            finish()
        }

        btnSend.setOnClickListener {
            viewModel.forgotPassword(etEmail.text.toString())
        }

        val appLinkIntent = intent
        val action: String? = appLinkIntent.action
        var key: String? = null
        // Opened through a link: its last path segment is the reset key
        if (action != null) {
            val data: Uri? = appLinkIntent.data
            key = data?.lastPathSegment
            // Observers are registered before the views are toggled. Each uses this activity as
            // lifecycle owner, so updates stop when it is destroyed.
            observeLiveDataForNewPassword()
            etEmail.gone()
            btnSend.gone()

            etPassword.visible()
            etPasswordAgain.visible()
            btnCreateNewPassword.visible()

            btnCreateNewPassword.setOnClickListener {
                // Matching is checked only on click. A mismatch shows a toast and sends nothing.
                if (viewModel.passwordsAreEqual(etPassword.text.toString(), etPasswordAgain.text.toString())) {
                    viewModel.createNewPassword(etPassword.text.toString(), key.toString())
                } else {
                    Toast.makeText(this, getString(R.string.passwords_are_not_equal), Toast.LENGTH_SHORT).show()
                }
            }

        } else {
            observeLiveDataForForgotPassword()
        }
    }

    private fun observeLiveDataForForgotPassword() {
        viewModel.forgotPasswordLiveData.observe(this) { response: EmptyResponse? ->
            response?.let {
                println("forgotPasswordLiveData.observe")
                val message = getString(R.string.password_reset_email_success)
                // The sheet is built with an empty second text and an OK button whose action
                // finishes this activity.
                successSheetFragment = SuccessBottomSheet(
                    message, "",
                    { finish() },
                    R.string.ok)
                // Not cancelable, so the sheet closes only through its button, which also ends the
                // screen.
                successSheetFragment.isCancelable = false
                successSheetFragment.show(supportFragmentManager, successSheetFragment.tag)
                etEmail.setText(null)
            } ?: println("nil")
        }
        viewModel.forgotPasswordLoading.observe(this) {
            it?.let {
                // The same progress UI serves both modes: true shows it and false closes it.
                if (it)
                    showLoadingProgressBar()
                else closeProgressBar()
            }
        }
        // Errors are only logged to stdout, and no message is shown to the user.
        viewModel.forgotPasswordError.observe(this) {
            it?.let { println("forgotPasswordError.observe") }
        }
    }

    private fun observeLiveDataForNewPassword() {
        viewModel.newPasswordLiveData.observe(this) { response: EmptyResponse? ->
            response?.let {
                println("newPasswordLiveData.observe")
                Toast.makeText(this, it.message, Toast.LENGTH_SHORT).show()
                // Login is started before finishAffinity, so the new screen is already queued when
                // this task's activities are closed.
                startActivity(Intent(this, LoginActivity::class.java))
                finishAffinity()
            } ?: println("nil")
        }
        viewModel.newPasswordLoading.observe(this) {
            it?.let {
                if (it)
                    showLoadingProgressBar()
                else closeProgressBar()
            }
        }
        viewModel.newPasswordError.observe(this) {
            it?.let { println("forgotPasswordError.observe") }
        }
    }

    // Button states are recomputed after every edit. Until the first edit, each button keeps
    // whatever enabled state the layout gives it.
    private fun setupEdittextListeners() {
        etEmail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, lengthBefore: Int, lengthAfter: Int) {}
            override fun afterTextChanged(s: Editable) {
                btnSend.isEnabled = viewModel.whatIsSendButtonState(s.toString()) == ButtonState.ENABLED
            }
        })
        etPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, lengthBefore: Int, lengthAfter: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Both password watchers pass the current values of both fields, so editing either
                // one re-evaluates the pair.
                btnCreateNewPassword.isEnabled = viewModel.whatIsLoginButtonState(s.toString(), etPasswordAgain.text.toString()) == ButtonState.ENABLED
            }
        })
        etPasswordAgain.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, lengthBefore: Int, lengthAfter: Int) {}
            override fun afterTextChanged(s: Editable) {
                btnCreateNewPassword.isEnabled = viewModel.whatIsLoginButtonState(etPassword.text.toString(), s.toString()) == ButtonState.ENABLED
            }
        })
    }
}
