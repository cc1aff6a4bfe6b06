/*
 * Runs the first signup step. It collects name, phone, e-mail, birthday and password in text
 * layouts, asks the activity-scoped SignupFirstViewModel to check them when register is tapped,
 * and shows an error on each field that fails. When the host SignupActivity already holds a mail,
 * the mail and both password fields are hidden and filled in silently. A token from signupLiveData
 * is stored, then the current-user observers are attached and getCurrentUser is called; a loaded
 * user moves the activity to its OTP fragment. Every cast assumes the host is SignupActivity and
 * throws otherwise.
 */
package com.valtetor.ui.signup.steps

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.valtetor.R
import com.valtetor.bottomsheet.common.UserAgreementBottomSheet
import com.valtetor.ui.signup.SignupActivity
import com.valtetor.utils.AppPreferences
import com.valtetor.utils.getDateMinus
import com.valtetor.utils.analytics.AIAnalytics
import com.valtetor.utils.extension.gone
import com.valtetor.utils.extension.isPasswordValid
import com.valtetor.utils.extension.transformIntoDatePicker
import com.valtetor.utils.extension.visible
import com.valtetor.viewmodel.signup.SignupFirstViewModel
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.redmadrobot.inputmask.MaskedTextChangedListener
import dagger.hilt.android.AndroidEntryPoint
import java.security.SecureRandom

@AndroidEntryPoint
class SignupFirstFragment : Fragment() {

    /**
     * Assigned only inside the two agreement click listeners, so it has no value until one of them
     * has run.
     */
    private lateinit var bottomSheet: UserAgreementBottomSheet
    /**
     * Holds the six text layouts so the register handler can clear every error in one pass before
     * validating again.
     */
    private val allInputs = arrayListOf<TextInputLayout>()

    companion object {
        fun newInstance() = SignupFirstFragment()
    }

    /**
     * Scoped to the host activity, so this fragment and the activity share one instance and its
     * LiveData.
     */
    private val viewModel by activityViewModels<SignupFirstViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.signup_first_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        allInputs.addAll(listOf(
            requireView().findViewById(R.id.ilName),
            requireView().findViewById(R.id.ilPhone),
            requireView().findViewById(R.id.ilMail),
            requireView().findViewById(R.id.ilBirthday),
            requireView().findViewById(R.id.ilPassword),
            requireView().findViewById(R.id.ilPasswordAgain),
        ))

        // Both password layouts show only the error text, with no trailing error icon.
        requireView().findViewById<TextInputLayout>(R.id.ilPassword).setErrorIconDrawable(null)
        requireView().findViewById<TextInputLayout>(R.id.ilPasswordAgain).setErrorIconDrawable(null)

        requireView().findViewById<TextInputEditText>(R.id.etName).setText((activity as SignupActivity).name)

        // Both hidden password fields get the same generated value, so canSignup reads a matching
        // pair even though the user never typed one.
        if ((activity as SignupActivity).mail != "") {
            requireView().findViewById<TextInputEditText>(R.id.etEmail).setText((activity as SignupActivity).mail)
            requireView().findViewById<TextInputLayout>(R.id.ilMail).gone()
            val password = generateRandomPassword()
            requireView().findViewById<TextInputLayout>(R.id.ilPassword).gone()
            requireView().findViewById<TextInputEditText>(R.id.etPassword).setText(password)
            requireView().findViewById<TextInputLayout>(R.id.ilPasswordAgain).gone()
            requireView().findViewById<TextInputEditText>(R.id.etPasswordAgain).setText(password)
        }

        // The birthday field opens a date picker that writes dates as dd/MM/yyyy and also receives
        // getDateMinus(18).
        requireView().findViewById<TextInputEditText>(R.id.etBirthday).transformIntoDatePicker(
            requireContext(),"dd/MM/yyyy", getDateMinus(18))

        val etPhone = requireView().findViewById<TextInputEditText>(R.id.etPhone)
        etPhone.keyListener = DigitsKeyListener.getInstance("0123456789+")
        etPhone.inputType = InputType.TYPE_CLASS_PHONE
        // Fifteen characters fit the full mask exactly: "(555) 123 45 67" is 10 digits plus the
        // brackets and three spaces, 5 mask characters in all.
        etPhone.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(15))
        etPhone.addTextChangedListener(
            MaskedTextChangedListener(
                "([000]) [000] [00] [00]",
                etPhone
            )
        )

        requireView().findViewById<TextView>(R.id.tvUserAgreement).setOnClickListener {
            // The argument 1 opens the user agreement and 2 opens the privacy text. Each tap
            // builds a new sheet on childFragmentManager, which ties the sheet to this fragment.
            bottomSheet = UserAgreementBottomSheet(1)
            bottomSheet.show(childFragmentManager, bottomSheet.tag)
        }

        requireView().findViewById<TextView>(R.id.tvPrivacy).setOnClickListener {
            bottomSheet = UserAgreementBottomSheet(2)
            bottomSheet.show(childFragmentManager, bottomSheet.tag)
        }

        // Errors from the previous tap are cleared first, so only the failures from this
        // validation are shown.
        requireView().findViewById<Button>(R.id.btnRegister).setOnClickListener {

            // start error clearing
            requireView().findViewById<CheckBox>(R.id.cbUserAgreement).error = null
            requireView().findViewById<TextView>(R.id.tvUserAgreementError).gone()
            requireView().findViewById<CheckBox>(R.id.cbPrivacy).error = null
            requireView().findViewById<TextView>(R.id.tvPrivacyError).gone()

            allInputs.forEach { it.error = null }
            // end error clearing

            val notValidInputs = viewModel.canSignup(
                requireView().findViewById(R.id.ilName),
                requireView().findViewById(R.id.ilMail),
                requireView().findViewById(R.id.ilPhone),
                requireView().findViewById(R.id.ilPassword),
                requireView().findViewById(R.id.ilPasswordAgain),
                requireView().findViewById(R.id.ilBirthday),
                requireView().findViewById<CheckBox>(R.id.cbCampaign).isChecked,
                requireView().findViewById(R.id.cbUserAgreement),
                requireView().findViewById(R.id.cbPrivacy)
            )

            // start error showing
            notValidInputs.forEach {
                // Each invalid entry is routed by view type. Layouts show the message resource as
                // text. Checkboxes get only an icon, and their message appears in a separate
                // TextView matched by id.
                if (it.view is TextInputLayout) {
                    it.view.error = getString(it.message)
                } else if (it.view is CheckBox) {
                    // TextView.setError with a Drawable draws that drawable as given, which is why
                    // createErrorIcon sets its bounds.
                    it.view.setError("", createErrorIcon())
                    if (it.view.id == R.id.cbUserAgreement) {
                        requireView().findViewById<TextView>(R.id.tvUserAgreementError).visible()
                    } else if (it.view.id == R.id.cbPrivacy){
                        requireView().findViewById<TextView>(R.id.tvPrivacyError).visible()
                    }
                }
            }
            // end error showing
        }

        observeLiveData()
    }

    private fun createErrorIcon(): Drawable {
        // The non-null assertion throws if the ic_error resource cannot be loaded. The icon is
        // tinted with error_color and sized to its intrinsic dimensions.
        return ContextCompat.getDrawable(requireContext(), R.drawable.ic_error)!!.apply {
            DrawableCompat.setTint(this, ContextCompat.getColor(requireContext(), R.color.error_color))
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        }
    }

    private fun observeLiveData() {
        viewModel.signupLiveData.observe(viewLifecycleOwner) {
            // A response with null data is treated the same as a null response and is only
            // printed.
            if (it != null && it.data != null) {
                // The token is stored with a "Bearer " prefix, so later readers of AppPreferences
                // get the full header value.
                AppPreferences.setToken("Bearer ${it.data}")
                (activity as SignupActivity).closeProgressBar()
                // The current-user observers are attached before getCurrentUser is called, so the
                // fetch result is delivered to them.
                observeLiveDataForSuccessfulSignup()
                viewModel.getCurrentUser()
            } else {
                println("nil")
            }
        }
        // True shows and false hides the activity's progress bar; a null value is ignored.
        viewModel.signupLoading.observe(viewLifecycleOwner) {
            if (it != null) {
                if (it) {
                    (activity as SignupActivity).showLoadingProgressBar()
                } else {
                    (activity as SignupActivity).closeProgressBar()
                }
            }
        }
        // A signup error is only printed; no message is shown on screen.
        viewModel.signupError.observe(viewLifecycleOwner) {
            if (it != null) {
                println("signupError.observe")
            }
        }
    }

    private fun observeLiveDataForSuccessfulSignup() {
        // Old observers are removed first, so a second signup result does not stack duplicate
        // observers that would each save the user and load the OTP fragment again.
        viewModel.currentUserLiveData.removeObservers(viewLifecycleOwner)
        viewModel.getCurrentUserLoading.removeObservers(viewLifecycleOwner)
        viewModel.getCurrentUserError.removeObservers(viewLifecycleOwner)
        viewModel.currentUserLiveData.observe(viewLifecycleOwner) {
            if (it != null) {
                // A response with a null data field throws here. The user data and its userID are
                // saved before analytics is called and before the OTP step opens.
                AppPreferences.setUserData(it.data!!)
                AppPreferences.setUserId("${it.data!!.userID}")
                AIAnalytics.getInstance(requireContext()).registerFirstStep()
                (activity as SignupActivity).loadOTPFragment()
            } else {
                println("nil")
            }
        }
        // This mirrors the signup loading observer, driving the same progress bar during the
        // current-user fetch.
        viewModel.getCurrentUserLoading.observe(viewLifecycleOwner) {
            if (it != null) {
                if (it) {
                    (activity as SignupActivity).showLoadingProgressBar()
                } else {
                    (activity as SignupActivity).closeProgressBar()
                }
            }
        }
        viewModel.getCurrentUserError.observe(viewLifecycleOwner) {
            if (it != null) {
                // The error is only printed to the console.
                println("getCurrentUserError.observe")
                println(it.toString())
            }
        }
    }

    /**
     * Each call, including each retry, builds its own SecureRandom and StringBuilder.
     */
    fun generateRandomPassword(): String {
        val source = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890"
        val random = SecureRandom()
        val password = StringBuilder()
        // 0..7 is inclusive, so this gives 8 characters, each drawn from the 62 symbols in source
        // (26 + 26 + 10); a draw without both a letter and a digit fails the form's rule and is drawn again.
        for (i in 0..7) {
            password.append(source[random.nextInt(source.length)])
        }
        // The method calls itself until a draw passes isPasswordValid, so the number of retries
        // depends on that rule and has no fixed limit.
        return if (password.toString().isPasswordValid()) password.toString() else generateRandomPassword()
    }
}
