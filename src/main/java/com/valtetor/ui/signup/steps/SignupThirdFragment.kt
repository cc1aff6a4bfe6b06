/*
 * Runs the third signup step, where the user enters card name, number, expiry and CVV, using a
 * view model shared with the hosting activity. Expiry comes either from a month/year picker or
 * from typing, with a watcher that inserts the slash and clears the field error. Tapping the
 * complete control clears every error, asks the view model which inputs fail, and shows each
 * message on its layout. Observers show a toast and call goToApp on success and toggle the
 * activity's progress bar while loading, which requires the host to be SignupActivity.
 */
package com.valtetor.ui.signup.steps

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.valtetor.R
import com.valtetor.dialog.MonthYearPickerDialog
import com.valtetor.ui.signup.SignupActivity
import com.valtetor.viewmodel.signup.SignupThirdViewModel
import com.google.android.material.textfield.TextInputLayout
import com.redmadrobot.inputmask.MaskedTextChangedListener
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.android.synthetic.main.signup_third_fragment.*
import java.util.Calendar

@AndroidEntryPoint
class SignupThirdFragment : Hilt_SignupThirdFragment() {
    /**
     * The four layouts whose errors are reset before each validation; filled in onViewCreated.
     */
    private val allInputs = arrayListOf<TextInputLayout>()

    /**
     * Scoped to the activity, so this instance is shared with anything else using the activity's
     * view models.
     */
    private val viewModel by activityViewModels<SignupThirdViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.signup_third_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val calendar = Calendar.getInstance()
        // Calendar.MONTH is zero-based, so adding 1 makes the current month 1 to 12 for the
        // picker.
        val builder = MonthYearPickerDialog.newInstance(
            calendar.get(Calendar.MONTH) + 1,
            calendar.get(Calendar.DAY_OF_MONTH),
            calendar.get(Calendar.YEAR), -1, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1
        )
        // Writes MM/yyyy, padding months below 10, so month 3 and year 2026 give "03/2026"; when
        // year is 1904 it writes month/day instead.
        builder.setListener { _, year, month, dayOfMonth ->
            etExpireDate.setText(if (year == 1904) "$month/$dayOfMonth" else if (month < 10) "0$month/$year" else "$month/$year")
        }

        allInputs.addAll(
            arrayListOf(
                ilCardName,
                ilCardNumber,
                ilExpireDate,
                ilCvv
            )
        )

        etExpireDate.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Both two-character branches append the slash, but only a month from 1 to 12 clears
            // the error. Typing "0" then "7" gives "07/" with the cursor at the end. The setText
            // re-enters this watcher at length 3, which matches no branch. At length 5 after an
            // insertion, "07/30" typed in 2025 compares 30 with 25 and clears the error. Any other
            // edit leaving five characters clears it unconditionally.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                fun getOut() {
                    etExpireDate.error = null
                }
                val strr = s.toString()
                // before == 0 means nothing was deleted, so backspacing down to two characters
                // does not add the slash back.
                if (strr.length == 2 && before == 0) {
                    // Append the month/year separator once the month has been typed
                    if (strr.toInt() < 1 || strr.toInt() > 12) {
                        var kek = "$strr/"
                        etExpireDate.setText(kek)
                        etExpireDate.setSelection(kek.length)
                    } else {
                        var kek = "$strr/"
                        etExpireDate.setText(kek)
                        etExpireDate.setSelection(kek.length)
                        getOut()
                    }
                } else if (s.length == 5 && before == 0) {
                    // Takes the characters after "MM/" as the two-digit year.
                    var expireDateYear = s.toString().substring(3).toInt()
                    fun getProperYear(number: String): Boolean {
                        return expireDateYear >= Calendar.getInstance().get(Calendar.YEAR) % 100
                    }
                    if (getProperYear(s.toString()) == true) getOut()
                } else if (s.length == 5) {
                    getOut()
                }
            }

        })

        // Accepts digits and "+"; the 19-character cap fits 16 digits plus the mask's three
        // spaces.
        etCardNumber.setKeyListener(DigitsKeyListener.getInstance("0123456789+"))
        etCardNumber.setInputType(InputType.TYPE_CLASS_PHONE)
        etCardNumber.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(19)))

        // Groups the number into four blocks of four digits separated by spaces as the user types.
        val listener = MaskedTextChangedListener(
            "[0000] [0000] [0000] [0000]",
            etCardNumber
        )

        etCardNumber.addTextChangedListener(listener)


        observeLiveData()

        rlComplete.setOnClickListener {
            allInputs.forEach {
                it.error = null
            }

            // Each returned item names the failing layout and a string resource shown as its
            // error.
            viewModel.canComplete(
                ilCardName,
                ilCardNumber,
                ilExpireDate,
                ilCvv,
                paymentType = (activity as SignupActivity).paymentType,
                ilPromotionCode.editText!!.text.toString()
            ).forEach {
                (it.view as TextInputLayout).error = getString(it.message)
            }
        }

    }

    private fun observeLiveData() {
        // A non-null result shows its message and leaves signup; null is only printed.
        viewModel.membershipLiveData.observe(viewLifecycleOwner, Observer { liveData ->
            if (liveData != null) {
                Toast.makeText(context, liveData.message, Toast.LENGTH_SHORT).show()
                (activity as SignupActivity).goToApp()
            } else {
                println("nil")
            }
        })
        // True shows the progress bar, false closes it, null changes nothing.
        viewModel.membershipLoading.observe(viewLifecycleOwner, Observer { liveData ->
            if (liveData != null) {
                if (liveData) {
                    (activity as SignupActivity).showLoadingProgressBar()
                } else {
                    (activity as SignupActivity).closeProgressBar()
                }
            }
        })
        // Errors are only printed to standard output, not shown to the user.
        viewModel.membershipError.observe(viewLifecycleOwner, Observer { liveData ->
            if (liveData != null) {
                println("membershipError.observe")
            }
        })
    }

    companion object {
        fun newInstance() = SignupThirdFragment()
    }
}
