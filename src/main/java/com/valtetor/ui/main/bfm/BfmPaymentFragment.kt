/*
 * Collects card payment details (holder name, card number, expiry, CVV) inside a flow hosted by
 * CompleteBfmActivity, from which it reads the total, amount, note and promo code. Text watchers
 * shape the input as it is typed: a slash is added after the expiry month, and the card number is
 * grouped into four blocks of four digits. Tapping the complete area hands the four input layouts
 * and the activity's values to the activity-scoped view model, and the returned errors are shown
 * on their layouts. Three LiveData streams from the same view model drive the host's progress bar
 * and its move to the success screen.
 */
package com.valtetor.ui.main.bfm

import android.app.DatePickerDialog
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.valtetor.R
import com.valtetor.data.base.EmptyResponse
import com.valtetor.data.base.ErrorResponse
import com.valtetor.dialog.MonthYearPickerDialog
import com.valtetor.viewmodel.main.bfm.BfmPaymentViewModel
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.redmadrobot.inputmask.MaskedTextChangedListener
import dagger.hilt.android.AndroidEntryPoint
import java.util.ArrayList
import java.util.Calendar

@AndroidEntryPoint
class BfmPaymentFragment : Hilt_BfmPaymentFragment() {

    companion object {
        fun newInstance() = BfmPaymentFragment()
    }

    /**
     * Scoped to the activity, so the fragment and its host share one BfmPaymentViewModel instance
     * and the same LiveData.
     */
    private val viewModel: BfmPaymentViewModel by activityViewModels()

    /**
     * Filled in onViewCreated so each tap on the complete area can clear every previous error
     * before validation runs again.
     */
    private val allInputs = ArrayList<TextInputLayout>()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?,
    ): View? = inflater.inflate(R.layout.complete_bfm_payment_fragment,
            container,
            false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        val tvTotal = requireView().findViewById<TextView>(R.id.tvTotal)
        // The host must be a CompleteBfmActivity; any other host makes this cast throw a
        // ClassCastException, as do the same casts in the click handler and observers.
        tvTotal.text = "$ " + (activity as CompleteBfmActivity).totalAmount


        val now = Calendar.getInstance()
        // The month is passed one-based, because Calendar.MONTH counts from 0.
        MonthYearPickerDialog.newInstance((now[Calendar.MONTH] + 1),
                now[Calendar.DAY_OF_MONTH],
                now[Calendar.YEAR],
                -1, now[Calendar.YEAR], (now[Calendar.MONTH] + 1)).setListener(object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
                // A month below 10 gets a leading zero, so month 3 of 2027 becomes "03/2027" and
                // month 11 stays "11/2027".
                val text =
                        when {
                            year == 1904 -> {
                                "$month/$dayOfMonth"
                            }
                            month < 10 -> {
                                "0" + month + "/" + year.toString()
                            }
                            else -> {
                                month.toString() + "/" + year.toString()
                            }
                        }
                requireView().findViewById<TextInputEditText>(R.id.etExpireDate).setText(text)
            }
        })

        allInputs.addAll(listOf(requireView().findViewById(R.id.ilCardName),
                requireView().findViewById(R.id.ilCardNumber),
                requireView().findViewById(R.id.ilExpireDate),
                requireView().findViewById(R.id.ilCvv)
        ))

        requireView().findViewById<TextInputEditText>(R.id.etExpireDate).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}

            // Runs on every edit of the expiry field and only clears its error when the text reads
            // as a complete, plausible value; it never sets an error itself.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                var isValid = false
                val month = s.toString()

                when {
                    // before == 0 means characters were inserted, not deleted, so backspacing past
                    // the slash does not add it back. Typing "05" gives "05/" with the cursor
                    // after the slash and clears the error. Typing "13" still gets the slash, but
                    // the error is left as it was.
                    month.length == 2 && before == 0 -> {
                        if (month.toInt() < 1 || month.toInt() > 12) {
                            // setText here fires this watcher again with three characters, which
                            // matches no branch, so it does not loop.
                            requireView().findViewById<TextInputEditText>(R.id.etExpireDate).setText("$month/")
                            requireView().findViewById<TextInputEditText>(R.id.etExpireDate).setSelection("$month/".length);
                        } else {
                            requireView().findViewById<TextInputEditText>(R.id.etExpireDate).setText("$month/")
                            requireView().findViewById<TextInputEditText>(R.id.etExpireDate).setSelection("$month/".length);
                            isValid = true
                        }
                    }
                    // Only the two-digit year is checked, against the current year modulo 100. If
                    // the current year ends in 26, "05/27" passes, "05/25" does not, and the month
                    // is not compared at all.
                    month.length == 5 && before == 0 -> {
                        val year = month.substring(3)
                        val yearNow = Calendar.getInstance().get(Calendar.YEAR)%100
                        if (year.toInt() >= yearNow) isValid = true
                    }
                    // Any other five-character state reached by deleting or replacing text is
                    // accepted without checks.
                    month.length == 5 -> {
                        isValid = true
                    }
                }
                if (isValid) {
                    requireView().findViewById<TextInputEditText>(R.id.etExpireDate).error = null
                }
            }
        })

        requireView().findViewById<TextInputEditText>(R.id.etCardNumber).keyListener =
                DigitsKeyListener.getInstance("0123456789+")
        requireView().findViewById<TextInputEditText>(R.id.etCardNumber).inputType = InputType.TYPE_CLASS_PHONE
        // 19 characters fit 16 digits plus the 3 spaces the mask inserts.
        requireView().findViewById<TextInputEditText>(R.id.etCardNumber).filters =
                arrayOf<InputFilter>(InputFilter.LengthFilter(19))
        //Setup the mask
        requireView().findViewById<TextInputEditText>(R.id.etCardNumber).addTextChangedListener(
                MaskedTextChangedListener(
                        "[0000] [0000] [0000] [0000]",
                        requireView().findViewById<TextInputEditText>(R.id.etCardNumber)))


        observeLiveData()

        requireView().findViewById<RelativeLayout>(R.id.rlComplete).setOnClickListener(object :
                View.OnClickListener {
            override fun onClick(v: View?) {
                // Stale errors are removed first, so only the errors from this attempt stay
                // visible.
                for (inputLayout in allInputs) {
                    inputLayout.error = null
                }
                val errors = viewModel.canComplete(requireView().findViewById(R.id.ilCardName),
                        requireView().findViewById(R.id.ilCardNumber),
                        requireView().findViewById(R.id.ilExpireDate),
                        requireView().findViewById(R.id.ilCvv),
                        (activity as CompleteBfmActivity).amount,
                        (activity as CompleteBfmActivity).totalAmount,
                        (activity as CompleteBfmActivity).note,
                        (activity as CompleteBfmActivity).promoCode
                )

                // Each error carries the view it belongs to and a string resource id; the view is
                // cast to TextInputLayout, so canComplete must only report the layouts passed to
                // it.
                for (e in errors) {
                    (e.view as TextInputLayout).error = getString(e.message)
                }
            }
        })

    }

    private fun observeLiveData() {
        // Observers are bound to viewLifecycleOwner, so they are removed when the view is
        // destroyed and do not call into a detached fragment.
        viewModel.bfmPaymentLiveData.observe(viewLifecycleOwner, object : Observer<EmptyResponse> {
            override fun onChanged(t: EmptyResponse?) {
                // A non-null response means the payment went through: the progress bar is closed
                // and the host replaces the screen with the success fragment.
                t?.let {
                    println("bfmPaymentLiveData.observe")
                    (activity as CompleteBfmActivity).closeProgressBar()
                    (activity as CompleteBfmActivity).loadSuccessFragment()
                } ?: run {
                    println("nil")
                }
            }
        })

        viewModel.bfmPaymentError.observe(viewLifecycleOwner,
                object : Observer<ErrorResponse> {
                    override fun onChanged(t: ErrorResponse?) {
                        // Errors are only printed. The progress bar is closed only by the loading
                        // stream or by a successful response.
                        t?.let {
                            println("bfmPaymentError.observe")
                            println(t.toString())
                        }
                    }
                })

        viewModel.bfmPaymentLoading.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(t: Boolean?) {
                t?.let {
                    // true shows the host's loading bar and false closes it. Null values are
                    // ignored.
                    when (t) {
                        true -> {
                            (activity as CompleteBfmActivity).showLoadingProgressBar()
                        }
                        false -> {
                            (activity as CompleteBfmActivity).closeProgressBar()
                        }
                    }
                }
            }
        })
    }
}
