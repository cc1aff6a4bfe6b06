/*
 * Drives the payment step of a multi-step flow hosted by SendToTurkeyActivity. It shows the
 * activity's total, formats the card number and expiry date as the user types, and passes the card
 * fields to PaymentViewModel for checking and completing the order. PricesViewModel applies a
 * promotion code, and on success the fragment lowers only the displayed total. The observers of
 * both view models toggle the activity's progress bar, and a completed order makes the activity
 * load its next fragment. The fragment reads basketId, totalAmount and the cekul and insurance
 * choices from the host, so it must be attached to SendToTurkeyActivity.
 */
package com.valtetor.ui.main.postbox.sendtoturkey

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer
import com.valtetor.R
import com.valtetor.dialog.MonthYearPickerDialog
import com.valtetor.utils.extension.getCreditCardNumber
import com.valtetor.utils.extension.round
import com.valtetor.viewmodel.main.postbox.sendtoturkey.PaymentViewModel
import com.valtetor.viewmodel.main.postbox.sendtoturkey.PricesViewModel
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.redmadrobot.inputmask.MaskedTextChangedListener
import dagger.hilt.android.AndroidEntryPoint
import java.util.Calendar
import java.util.Locale

@AndroidEntryPoint
class PaymentFragment : Hilt_PaymentFragment() {
    /**
     * Holds the four card input layouts so the complete button can clear their errors in one pass;
     * it is filled in onViewCreated.
     */
    private val allInputs = ArrayList<TextInputLayout>()

    /**
     * Both view models are scoped to this fragment's own viewModelStore, so they are not shared
     * with the activity or with sibling fragments.
     */
    private val viewModelLazy = createViewModelLazy(
        PaymentViewModel::class,
        { viewModelStore })
    private val viewModel2Lazy = createViewModelLazy(
        PricesViewModel::class,
        { viewModelStore })

    companion object {
        fun newInstance(): PaymentFragment {
            return PaymentFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,

        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.send_to_turkey_payment_fragment, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Shows the activity's totalAmount as text after a "$ " prefix; the promotion observer may
        // overwrite this later.
        requireView().findViewById<TextView>(R.id.tvTotal).text =
            "$ " + (activity as SendToTurkeyActivity).totalAmount.toString()

        val calendar = Calendar.getInstance()
        MonthYearPickerDialog.newInstance(
            calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE), calendar.get(
                Calendar.YEAR
            ), -1, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1
        )
            .setListener { _: DatePicker?, year: Int, month: Int, day: Int ->
                val date: String = if (year == 1904)
                    "$month/$day"
                else if (month < 10)
                    "0$month/$year"
                else month
                    .toString() + "/" + year
                requireView().findViewById<TextInputEditText>(R.id.etExpireDate).setText(date)

            }

        allInputs.addAll(listOf(
            requireView().findViewById(R.id.ilCardName),
            requireView().findViewById(R.id.ilCardNumber),
            requireView().findViewById(R.id.ilExpireDate),
            requireView().findViewById(R.id.ilCvv),
        ))

        requireView().findViewById<TextInputEditText>(R.id.etExpireDate).addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(s:CharSequence, start:Int, count:Int, after:Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                val text = s.toString()
                // Runs only when an insertion (before == 0) brings the text to two characters, so
                // deleting back to two characters does not re-add the slash. For example, typing
                // "0" then "7" gives "07", which becomes "07/" with the cursor at 3. That setText
                // re-enters this watcher with length 3 and falls into the last branch, so it does
                // not loop.
                if (text.length == 2 && before == 0){
                    // Two month digits typed: append the separator
                    if (text.toInt() in 1..12){
                        requireView().findViewById<TextInputEditText>(R.id.etExpireDate).setText("$text/")
                        requireView().findViewById<TextInputEditText>(R.id.etExpireDate).setSelection(text.length+1)
                    }
                    else{
                        requireView().findViewById<TextInputEditText>(R.id.etExpireDate).setText("$text/")
                        requireView().findViewById<TextInputEditText>(R.id.etExpireDate).setSelection(text.length+1)
                    }
                }
                else if (text.length == 5 && before == 0){
                    val substring = text.substring(3)
                    val date = Calendar.getInstance()
                    val curYear = date.get(Calendar.YEAR) % 100
                    val enteredYear = substring.toInt()


                }
                else{
                    text.length
                }

            }
            override fun afterTextChanged(s: Editable) {

            }

        })


        val etNumber = requireView().findViewById<TextInputEditText>(R.id.etCardNumber)
        etNumber.keyListener = DigitsKeyListener.getInstance("0123456789+")

        requireView().findViewById<TextInputEditText>(R.id.etCardNumber).inputType = InputType.TYPE_CLASS_PHONE

        // 19 allows 16 digits plus the 3 spaces that the mask below inserts.
        val maxLength = 19
        requireView().findViewById<TextInputEditText>(R.id.etCardNumber).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))

        // The mask groups the digits into four blocks of four, for example "4111111111111111"
        // shows as "4111 1111 1111 1111".
        requireView().findViewById<TextInputEditText>(R.id.etCardNumber).addTextChangedListener(
            MaskedTextChangedListener(
                "[0000] [0000] [0000] [0000]",
                requireView().findViewById<TextInputEditText>(R.id.etCardNumber)
            )
        )

        observeLiveData()

        requireView().findViewById<RelativeLayout>(R.id.rlComplete).setOnClickListener {
            // Errors are cleared first so that only the failures from this attempt stay visible.
            allInputs.forEach { input -> input.error = null }

            // canComplete receives the basket id as a string, the four input layouts and the
            // host's two option flags. It returns entries that each carry a view and a string
            // resource id, and each message is shown on its own layout.
            viewModel.canComplete(
                (activity as SendToTurkeyActivity).basketId.toString(),
                requireView().findViewById(R.id.ilCardName),
                requireView().findViewById(R.id.ilCardNumber),
                requireView().findViewById(R.id.ilExpireDate),
                requireView().findViewById(R.id.ilCvv),
                (activity as SendToTurkeyActivity).cekulChosen,
                (activity as SendToTurkeyActivity).insuranceChosen
            ).forEach { emptyInputError ->
                (emptyInputError.view as TextInputLayout).error = getString(emptyInputError.message)
            }
        }

        requireView().findViewById<TextView>(R.id.tvApplyPromotion).setOnClickListener {

            // Sends the basket id, the raw promotion code text and the card field passed through
            // getCreditCardNumber. editText!! throws if a layout has no edit text.
            viewModel2.promotion(
                (activity as SendToTurkeyActivity).basketId.toString(),
                requireView().findViewById<TextInputLayout>(R.id.ilPromotionCode).editText!!.text.toString(),
                requireView().findViewById<TextInputLayout>(R.id.ilCardNumber).editText!!.getCreditCardNumber()
            )
        }

    }

    private fun observeLiveData(){
        // Non-null data closes the progress bar and tells the activity to load its fifth fragment;
        // null data is only printed.
        viewModel.completeOrderLiveData.observe(viewLifecycleOwner, Observer { data ->
            data?.let {
                println("completeOrderLiveData.observe")
                (activity as SendToTurkeyActivity).closeProgressBar()
                (activity as SendToTurkeyActivity).loadFifthFragment()
            } ?: run {
                println("nil")
            }
        })

        // Errors are only printed to standard output; nothing is shown to the user.
        viewModel.completeOrderError.observe(viewLifecycleOwner, Observer { error ->
            error?.let { err ->
                println("completeOrderError.observe")
                val error = err.toString()
                println(error)
            }
        })

        viewModel.completeOrderLoading.observe(viewLifecycleOwner, Observer { loading ->
            loading?.let {
                println("completeOrderLoading.observe")
                if (it)
                    (activity as SendToTurkeyActivity).showLoadingProgressBar()
                else
                    (activity as SendToTurkeyActivity).closeProgressBar()
            }
        })

        viewModel2.promotionLiveData.observe(viewLifecycleOwner, Observer { data ->
            data?.let {
                // The discount is rounded to two decimals, and the !! operators throw if data or
                // amount is null. Locale.US keeps '.' as the decimal point, so 5.0 is shown as "-
                // 5.00$".
                val round = (data.data!!.amount!!).round(2)

                requireView().findViewById<TextView>(R.id.tvApplyPromotion).text = "- " + "%.2f".format(Locale.US, round) + "$"
                // Disabling the apply text and the code field prevents the same code from being
                // applied again in this view.
                requireView().findViewById<TextView>(R.id.tvApplyPromotion).isEnabled = false
                requireView().findViewById<TextInputLayout>(R.id.ilPromotionCode).isEnabled = false

                // Keeps the displayed total from going negative: a total of 20 with a discount of
                // 25 shows zero, and with a discount of 5 it shows 15. The activity's totalAmount
                // itself is not changed.
                if (((activity as SendToTurkeyActivity).totalAmount - round) < 0)
                    requireView().findViewById<TextView>(R.id.tvTotal).text = "$ " + 0.0.round(2)
                else
                    requireView().findViewById<TextView>(R.id.tvTotal).text = "$ " + ((activity as SendToTurkeyActivity).totalAmount - round).round(2)

            } ?: run {
                println("nil")
            }
        })

        // Only a fixed message is logged; the error value is not used.
        viewModel2.promotionError.observe(viewLifecycleOwner, Observer { error ->
            error?.let { err ->
                Log.e("Promotion", "promotionError.observe")
            }
        })

        // Drives the same progress bar as completeOrderLoading, so whichever view model reports
        // last decides whether it is visible.
        viewModel2.screenLoading.observe(viewLifecycleOwner, Observer { loading ->
            loading?.let {
                if (it)
                    (activity as SendToTurkeyActivity).showLoadingProgressBar()
                else
                    (activity as SendToTurkeyActivity).closeProgressBar()
            }
        })

    }

    /**
     * These delegates read the lazies declared above. Property initializers run in order, so
     * viewModelLazy already exists before these lines, and the view models are only created when
     * first accessed from onViewCreated.
     */
    private val viewModel by viewModelLazy
    private val viewModel2 by viewModel2Lazy
}
