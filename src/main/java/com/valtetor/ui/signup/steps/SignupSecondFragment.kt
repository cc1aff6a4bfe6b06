/*
 * Sign-up step where the user picks a monthly or yearly membership and sees when the first payment
 * falls due. The two checkboxes act as a single-choice pair. Tapping a plan's row checks its box,
 * and the box's listener unchecks the other box, swaps the "selected" labels, scrolls the plan
 * strip, and updates the summary texts. The chosen plan is stored in the host SignupActivity's
 * paymentType, which onResume reads back to restore the yearly selection. The continue row hands
 * control to the activity's loadThirdFragment.
 */
package com.valtetor.ui.signup.steps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.HorizontalScrollView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.valtetor.R
import com.valtetor.ui.signup.SignupActivity
import com.valtetor.utils.aienum.PaymentType
import com.valtetor.utils.extension.gone
import com.valtetor.utils.extension.visible
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SignupSecondFragment : Fragment() {

    companion object {
        /**
         * Takes no arguments because the fragment keeps no state of its own; the plan lives in the
         * host activity.
         */
        fun newInstance(): SignupSecondFragment = SignupSecondFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.signup_second_fragment, container, false)
    }

    override fun onResume() {
        super.onResume()
        // The host must be a SignupActivity, or this cast throws. Only a stored YEARLY choice is
        // replayed here.
        if ((activity as SignupActivity).paymentType == PaymentType.YEARLY) {
            // Re-select the yearly plan on the main thread after a short delay
            GlobalScope.launch {
                delay(100)
                withContext(Dispatchers.Main) {
                    // view is read with a safe call, so if the fragment's view is gone after the
                    // delay, nothing is clicked. Clicking the row routes through the same
                    // listeners as a user tap, so labels, texts and paymentType all match.
                    view?.findViewById<RelativeLayout>(R.id.rlYearly)?.performClick()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<CheckBox>(R.id.cbMonthly)
            .setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {

                override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                    // Only the checked transition acts. Unchecking the other box fires that box's
                    // listener with false, which returns at once, so the two listeners never call
                    // each other in a loop.
                    if (isChecked) {
                        requireView().findViewById<CheckBox>(R.id.cbYearly).isChecked = false
                        requireView().findViewById<TextView>(R.id.tvYearlySelected).gone()
                        requireView().findViewById<TextView>(R.id.tvMonthlySelected).visible()
                        requireView().findViewById<TextView>(R.id.tvTotal).text = "$ 15,00"
                        (activity as SignupActivity).paymentType = PaymentType.MONTHLY

                        // The monthly plan scrolls the strip to its left end and the yearly plan
                        // to its right end.
                        requireView().findViewById<HorizontalScrollView>(R.id.hsv)
                            .fullScroll(View.FOCUS_LEFT)

                        // tvStatus3 and tvPrice3 show the chosen plan's name and fee from string
                        // resources.
                        requireView().findViewById<TextView>(R.id.tvStatus3).text =
                            getString(R.string.monthly_membership)
                        requireView().findViewById<TextView>(R.id.tvPrice3).text =
                            getString(R.string.monthly_membership_fee)
                    }
                }
            })
        requireView().findViewById<CheckBox>(R.id.cbYearly)
            .setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {

                override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                    if (isChecked) {
                        requireView().findViewById<CheckBox>(R.id.cbMonthly).isChecked = false
                        requireView().findViewById<TextView>(R.id.tvMonthlySelected).gone()
                        requireView().findViewById<TextView>(R.id.tvYearlySelected).visible()
                        requireView().findViewById<TextView>(R.id.tvTotal).text = "$ 15,00"
                        (activity as SignupActivity).paymentType = PaymentType.YEARLY

                        requireView().findViewById<HorizontalScrollView>(R.id.hsv)
                            .fullScroll(View.FOCUS_RIGHT)

                        requireView().findViewById<TextView>(R.id.tvStatus3).text =
                            getString(R.string.yearly_membership)
                        requireView().findViewById<TextView>(R.id.tvPrice3).text =
                            getString(R.string.yearly_membership_fee)
                    }
                }
            })
        requireView().findViewById<RelativeLayout>(R.id.rlMonthly)
            .setOnClickListener(object : View.OnClickListener {

                override fun onClick(view: View) {
                    // Setting the box to true when it is already checked triggers no change event,
                    // so tapping the selected row again does nothing.
                    requireView().findViewById<CheckBox>(R.id.cbMonthly).isChecked = true
                }
            })
        requireView().findViewById<RelativeLayout>(R.id.rlYearly)
            .setOnClickListener(object : View.OnClickListener {

                override fun onClick(view: View) {
                    requireView().findViewById<CheckBox>(R.id.cbYearly).isChecked = true
                }
            })
        requireView().findViewById<RelativeLayout>(R.id.rlContinue)
            .setOnClickListener(object : View.OnClickListener {

                // No check runs here; the plan stored by the checkbox listeners is what the
                // activity receives.
                override fun onClick(view: View) {
                    (activity as SignupActivity).loadThirdFragment()
                }
            })
        val calendar = Calendar.getInstance()
        // Calendar.add clamps the day to the target month's length, so day 31 in a month followed
        // by a 30-day month becomes day 30.
        calendar.add(Calendar.MONTH, 1)
        // The date is formatted with the device's default time zone.
        val formattedDate = SimpleDateFormat("dd/MM/yyyy").format(calendar.time)
        requireView().findViewById<TextView>(R.id.tvFirstPaymentDate).text =
            getString(R.string.first_payment_date, formattedDate)
    }
}
