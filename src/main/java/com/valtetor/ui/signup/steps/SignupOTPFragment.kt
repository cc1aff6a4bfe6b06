/*
 * Runs the signup step that sends a one-time code to the stored phone number, counts down three
 * minutes and verifies the digits the user enters. When the view is created it builds the timer,
 * sets up the phone field, requests the first code and starts observing the activity-scoped view
 * model. The fields otpCode and otpPhone hold the number the code was last sent to; editing,
 * resending and verifying all read or write them. View model results drive the progress bar, a
 * move to the next signup screen, a wrong-code counter and unlocking after a resend. Every handler
 * casts the host to SignupActivity.
 */
package com.valtetor.ui.signup.steps

import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.InputFilter
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.valtetor.R
import com.valtetor.data.model.data.CurrentUserData
import com.valtetor.ui.signup.SignupActivity
import com.valtetor.utils.AppPreferences
import com.valtetor.utils.extension.getPhoneText
import com.valtetor.utils.extension.timerCount
import com.valtetor.utils.extension.gone
import com.valtetor.utils.extension.visible
import com.valtetor.viewmodel.signup.SignupOTPViewModel
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.mukesh.OtpView
import com.redmadrobot.inputmask.MaskedTextChangedListener
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SignupOTPFragment : Fragment() {

    companion object {
        fun newInstance(): SignupOTPFragment {
            return SignupOTPFragment()
        }
    }

    /**
     * Shared with the host activity, so results and loading state outlive this fragment's view.
     */
    private val viewModel: SignupOTPViewModel by activityViewModels()
    private lateinit var timer: CountDownTimer
    val allInputs = ArrayList<TextInputLayout>()
    /**
     * Counts failed verifications; it is never reset, so only the third failure shows the lockout
     * popup.
     */
    var errorCount = 0
    /**
     * Read when the fragment is constructed, so AppPreferences.userData must already be set or
     * construction throws.
     */
    private var userData: CurrentUserData = AppPreferences.userData!!
    /**
     * Starts as the stored number; later changed by the edit link or the resend button so
     * verification targets the number last sent to.
     */
    private var otpCode = userData.gsm.code
    private var otpPhone = userData.gsm.phoneNumber

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.signup_otp_fragment, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Restarts the countdown from the full three minutes after the fragment returns to the
        // screen; the timer exists only once onViewCreated has run.
        if (::timer.isInitialized && view != null) timer.start()
    }

    override fun onStop() {
        super.onStop()

        // Stops ticks while the fragment is stopped, so onTick does not call requireView on a
        // hidden fragment.
        timer.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Three-minute countdown; when it ends, the code entry is locked and resending is offered
        timer = object : CountDownTimer(180000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                requireView().findViewById<TextView>(R.id.tvTimer)
                    .text = millisUntilFinished.timerCount
            }

            override fun onFinish() {
                requireView().findViewById<Button>(R.id.btnResend).visible()
                requireView().findViewById<OtpView>(R.id.otpView).isEnabled = false
            }

        }
        timer.start()


        requireView().findViewById<TextInputEditText>(R.id.etPhone).apply {
            keyListener = DigitsKeyListener.getInstance("0123456789+");
            inputType = InputType.TYPE_CLASS_PHONE
            // Caps the raw length at 15 characters, which includes the characters the mask below
            // inserts.
            filters = arrayOf<InputFilter>(InputFilter.LengthFilter(15))
            addTextChangedListener(MaskedTextChangedListener("([000]) [000] [00] [00]", this))
            // Fills the field with the stored code followed by the number, so the mask formats the
            // full value at once.
            setText(userData.gsm.code+userData.gsm.phoneNumber)
        }
        requireView().findViewById<TextView>(R.id.tvEdit).setOnClickListener {
            // The edited number is always paired with this fixed code string, whatever code the
            // user typed.
            otpCode = "90"
            otpPhone = requireView().findViewById<TextInputEditText>(R.id.etPhone).getPhoneText()
            // Uses the resend path, so a success also unlocks entry and restarts the timer through
            // observeLiveDataForResend.
            viewModel.sendOtpAgain(otpCode, otpPhone)
        }


        observeLiveData()

        requireView().findViewById<OtpView>(R.id.otpView).requestFocus()
        // The 350 ms delay lets the focus change settle before the activity opens the soft
        // keyboard.
        Handler(Looper.getMainLooper()).postDelayed({
            (activity as SignupActivity).showKeyboard(requireActivity())
        }, 350)
        // Fires once every digit is entered, and verifies against the number the code was last
        // requested for.
        requireView().findViewById<OtpView>(R.id.otpView).setOtpCompletionListener {
            (activity as SignupActivity).hideKeyboard2()
            viewModel.verifyOtp(otpCode, otpPhone, it)
        }
        requireView().findViewById<Button>(R.id.btnResend).setOnClickListener {
            // Switches back to the stored number, undoing any earlier edit through the edit link.
            otpCode = userData.gsm.code
            otpPhone = userData.gsm.phoneNumber
            viewModel.sendOtpAgain(otpCode, otpPhone)
        }
        // Sends a code each time the view is created, including after the view is recreated.
        viewModel.sendOtp(userData.gsm.code, userData.gsm.phoneNumber)

        observeLiveDataForResend()
    }

    private fun observeLiveData() {
        // A non-null result only closes the progress bar; the code field is already enabled.
        viewModel.sendOtpLiveData.observe(viewLifecycleOwner) {
            if (it != null) {
                (activity as SignupActivity).closeProgressBar()
            } else {
                System.out.println("nil")
            }
        }
        // A successful verification closes the progress bar and tells the activity to load the
        // next signup screen.
        viewModel.verifyOtpLiveData.observe(viewLifecycleOwner) {
            if (it != null) {
                System.out.println("verifyOtpLiveData.observe")
                (activity as SignupActivity).closeProgressBar()
                (activity as SignupActivity).loadSecondFragment()
            } else {
                System.out.println("nil")
            }
        }
        viewModel.screenLoading.observe(viewLifecycleOwner) {
            if (it != null) {
                if (it) {
                    (activity as SignupActivity).showLoadingProgressBar()
                } else {
                    (activity as SignupActivity).closeProgressBar()
                }
            }
        }
        // Each failure shows the server message, clears the digits and counts one more error. For
        // example, the first two failures refocus the field and reopen the keyboard; the third
        // shows a popup instead, and a fourth counts as 4 and takes the refocus branch again.
        viewModel.verifyOtpError.observe(viewLifecycleOwner) {
            if (it != null) {
                System.out.println("verifyOtpError.observe")
                System.out.println("verifyOtpError " + it.result + " " + it.message)
                Toast.makeText(requireContext(), it.message, Toast.LENGTH_SHORT).show()
                errorCount = errorCount.plus(1)
                requireView().findViewById<OtpView>(R.id.otpView).setText("")
                if (errorCount == 3) {
                    (activity as SignupActivity).showUnauthorizedUserPopupWithBack(
                        "3 kez hatalı giriş yaptınız. 3 dk sonra tekrar deneyin.",
                        R.string.ok, true,
                        isGiveUpVisible = false
                    )
                } else {
                    requireView().findViewById<OtpView>(R.id.otpView).requestFocus()
                    Handler().postDelayed({
                        (activity as SignupActivity).showKeyboard(requireActivity())
                    }, 350)
                }
            }
        }
        viewModel.sendOtpError.observe(viewLifecycleOwner) {
        }
    }

    private fun observeLiveDataForResend() {
        // A successful resend hides the resend button, re-enables the code field that onFinish
        // disabled and starts the countdown from three minutes again.
        viewModel.sendOtpAgainLiveData.observe(viewLifecycleOwner) {
            it?.let {
                System.out.println("sendOtpAgainLiveData.observe")
                requireView().findViewById<Button>(R.id.btnResend).gone()
                requireView().findViewById<OtpView>(R.id.otpView).isEnabled = true
                requireView().findViewById<OtpView>(R.id.otpView).requestFocus()
                Handler().postDelayed({
                    (activity as SignupActivity).showKeyboard(requireActivity())
                }, 350)
                timer.start()
            } ?: kotlin.run {
                System.out.println("nil")
            }
        }
        // Resend failures are only printed; the resend button stays visible, so the user can try
        // again.
        viewModel.sendOtpAgainError.observe(viewLifecycleOwner) {
            if (it != null) {
                System.out.println("sendOtpAgainError.observe")
                System.out.println("sendOtpAgainError " + it.result + " " + it.message)
            }
        }
    }
}
