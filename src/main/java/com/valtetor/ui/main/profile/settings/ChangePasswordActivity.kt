/*
 * Runs the change-password screen, which has fields for the old password, the new password and its
 * confirmation. Each edit to any field asks ChangePasswordViewModel for a ButtonState built from
 * the current text of all three fields, and that state decides whether the change button is
 * enabled. On click, the screen checks that the two new entries match and then that the new one
 * passes isPasswordValid, and only then calls changePassword. The result, the loading flag and any
 * error come back through three LiveData streams observed in observeLiveData.
 */
package com.valtetor.ui.main.profile.settings

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.ImageButton
import android.widget.Toast
import androidx.activity.viewModels
import com.valtetor.R
import com.valtetor.base.AIActivity
import com.valtetor.utils.aienum.ButtonState
import com.valtetor.utils.extension.isPasswordValid
import com.valtetor.viewmodel.main.profile.settings.ChangePasswordViewModel
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class ChangePasswordActivity : AIActivity() {
    private val viewModel: ChangePasswordViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)
        // The back button only closes this screen; the fields are not cleared or saved.
        findViewById<ImageButton>(R.id.ibBack).setOnClickListener {
            finish()
        }
        setupEditTexts()
        findViewById<Button>(R.id.btnChange).setOnClickListener {
            // Errors are cleared on every click so that a message from an earlier failed attempt
            // does not remain once the checks pass.
            findViewById<TextInputLayout>(R.id.ilPassword).error = null
            findViewById<TextInputLayout>(R.id.ilPasswordAgain).error = null

            // The match check runs before the validity check. For "abc1" against "abc2", both
            // layouts show passwords_are_not_equal and isPasswordValid is never reached.
            if (viewModel.passwordsAreEqual(findViewById<TextInputEditText>(R.id.etPassword).text.toString(),findViewById<TextInputEditText>(R.id.etPasswordAgain).text.toString())) {
                // Only the text of etPassword is checked here; the confirmation field's text is
                // not passed to isPasswordValid.
                if ((findViewById<TextInputEditText>(R.id.etPassword).text.toString()).isPasswordValid()) {
                    // Nothing here waits for the outcome; success, loading and failure arrive
                    // later through the observers registered in observeLiveData.
                    viewModel.changePassword(findViewById<TextInputEditText>(R.id.etOldPassword).text.toString(),findViewById<TextInputEditText>(R.id.etPassword).text.toString(),findViewById<TextInputEditText>(R.id.etPasswordAgain).text.toString())
                } else {
                        findViewById<TextInputLayout>(R.id.ilPassword).error = getString(R.string.password_must_contain_number_and_letter)
                        findViewById<TextInputLayout>(R.id.ilPasswordAgain).error = getString(R.string.password_must_contain_number_and_letter)
                }
            } else {
                    findViewById<TextInputLayout>(R.id.ilPassword).error = getString(R.string.passwords_are_not_equal)
                    findViewById<TextInputLayout>(R.id.ilPasswordAgain).error = getString(R.string.passwords_are_not_equal)
            }
        }
        observeLiveData()
    }

    private fun setupEditTexts() {
        // Removing the error icons leaves only the error text under the two new-password layouts.
        findViewById<TextInputLayout>(R.id.ilPassword).errorIconDrawable = null
        findViewById<TextInputLayout>(R.id.ilPasswordAgain).errorIconDrawable = null
        findViewById<TextInputEditText>(R.id.etOldPassword).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // Each watcher passes its own field's fresh text as s and reads the other two fields
            // from their views, keeping the argument order old, new, confirmation. Any state other
            // than ButtonState.ENABLED disables the button.
            override fun afterTextChanged(s: Editable) {
                findViewById<Button>(R.id.btnChange).isEnabled = (viewModel.whatIsChangeButtonState(
                    s.toString(),
                    findViewById<TextInputEditText>(R.id.etPassword).text.toString(),
                    findViewById<TextInputEditText>(R.id.etPasswordAgain).text.toString()
                ) == ButtonState.ENABLED)
            }

        })
        findViewById<TextInputEditText>(R.id.etPassword).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                findViewById<Button>(R.id.btnChange).isEnabled = (viewModel.whatIsChangeButtonState(
                    findViewById<TextInputEditText>(R.id.etOldPassword).text.toString(),
                    s.toString(),
                    findViewById<TextInputEditText>(R.id.etPasswordAgain).text.toString()
                ) == ButtonState.ENABLED)
            }
        })
        findViewById<TextInputEditText>(R.id.etPasswordAgain).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                findViewById<Button>(R.id.btnChange).isEnabled = (viewModel.whatIsChangeButtonState(
                    findViewById<TextInputEditText>(R.id.etOldPassword).text.toString(),
                    findViewById<TextInputEditText>(R.id.etPassword).text.toString(),
                    s.toString()
                ) == ButtonState.ENABLED)
            }
        })
    }

    /**
     * All three observers are bound to this activity's lifecycle, so updates stop when it is
     * destroyed.
     */
    private fun observeLiveData() {
        // A null value is only printed. A non-null result shows its message in a toast and closes
        // the screen.
        viewModel.changePasswordLiveData.observe(this) { data ->
            data?.let {
                println("changePasswordLiveData.observe")
                Toast.makeText(this@ChangePasswordActivity, it.message, Toast.LENGTH_SHORT).show()
                finish()
            } ?: run {
                println("nil")
            }
        }
        // A null loading value is ignored. True shows the progress bar and false closes it, so the
        // two calls stay paired.
        viewModel.changePasswordLoading.observe(this) { isLoading ->
            isLoading?.let {
                if (it) {
                    showLoadingProgressBar()
                } else {
                    closeProgressBar()
                }
            }
        }
        // An error value is only printed to standard output; nothing is shown to the user and the
        // screen stays open.
        viewModel.changePasswordError.observe(this) { it ->
            it?.let {
                println("changePasswordError.observe")
            }
        }
    }
}
