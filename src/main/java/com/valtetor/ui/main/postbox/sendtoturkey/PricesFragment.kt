/*
 * Runs the price step of the send-to-Turkey flow for the activity's basket. It loads the order
 * total, insurance price and award status, lets the user add insurance, a cekul amount and an
 * award, and shows the resulting total. Checkbox, plus/minus and award changes recompute the shown
 * total from fields holding the base total, chosen insurance, cekul amount and applied award.
 * Continue submits insurance first, then cekul, then opens the next fragment; each server
 * confirmation arrives through a LiveData observer that starts the following step. The basket id,
 * stored amounts and navigation all live on SendToTurkeyActivity, which every use casts the
 * activity to.
 */
package com.valtetor.ui.main.postbox.sendtoturkey

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.valtetor.R
import com.valtetor.utils.extension.gone
import com.valtetor.utils.extension.round
import com.valtetor.utils.extension.visible
import com.valtetor.viewmodel.main.postbox.sendtoturkey.PricesViewModel
import com.google.android.material.textfield.TextInputLayout
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale

@AndroidEntryPoint
class PricesFragment : Hilt_PricesFragment() {
    /**
     * Award value subtracted from the total; it stays 0 until a useAward response arrives.
     */
    private var awardAmount = 0.0
    /**
     * Cekul dollar amount added to the total: 1.0 when its box is checked, then changed in steps
     * of 1 by the plus and minus icons.
     */
    private var cekulAmount = 0.0
    private var insuranceAmount = 0.0
    /**
     * Equals insuranceAmount while the insurance box is checked and 0 otherwise, so the total
     * formula needs no checkbox lookup.
     */
    private var selectedInsuranceAmount = 0.0
    /**
     * Award available to this basket as reported by getAwardStatus; it becomes awardAmount only
     * after useAward succeeds.
     */
    private var usableAwardAmount = 0.0
    /**
     * Last computed total shown in tvTotal, never below 0.
     */
    private var lastAmount = 0.0
    /**
     * Base order total from calculateOrder, before insurance, cekul and award.
     */
    var totalAmount = 0.0
    companion object {
        fun newInstance() = PricesFragment()
    }
    private val viewModel: PricesViewModel by viewModels()
    override fun onCreateView(inflater:LayoutInflater, container:ViewGroup?, savedInstanceState:Bundle?): View {
        return inflater.inflate(R.layout.send_to_turkey_prices_fragment, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        // The insurance call with false fills insuranceAmount and its label; its observer advances
        // the flow only when usedStatus is true.
        viewModel.calculateOrder((activity as SendToTurkeyActivity).basketId.toString())
        viewModel.insurance((activity as SendToTurkeyActivity).basketId.toString(), false)
        viewModel.getAwardStatus((activity as SendToTurkeyActivity).basketId.toString())
        // Observers are registered after the requests, but LiveData hands its latest value to a
        // newly active observer, so no response is lost.
        observeLiveData()
    }
    private fun initUI() {
        requireView().findViewById<TextView>(R.id.tvAward).setOnClickListener {
            // The award field is only filled, with the usable amount, when getAwardStatus reports
            // more than 0, so a blank field means there is nothing to claim.
            if (!requireView().findViewById<TextInputLayout>(R.id.ilAward).editText!!.text.isNullOrBlank()) {
                viewModel.useAward((activity as SendToTurkeyActivity).basketId.toString())
            }
        }
        requireView().findViewById<CheckBox>(R.id.cbInsurance).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                selectedInsuranceAmount = insuranceAmount
            } else {
                selectedInsuranceAmount = 0.0
            }
            // Example: total 20, insurance 3.5, cekul 1, award 5 gives 19.5; with an award of 30
            // the sum is -4.5 and is clamped to 0.
            lastAmount = totalAmount+selectedInsuranceAmount+cekulAmount-awardAmount
            if (lastAmount < 0) { lastAmount = 0.0 }
            requireView().findViewById<TextView>(R.id.tvTotal).text = "$ "+lastAmount.round(2)
        }
        requireView().findViewById<CheckBox>(R.id.cbCekul).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // Checking the box always restarts the cekul amount at 1 and shows its plus/minus
                // panel.
                cekulAmount = 1.0
                requireView().findViewById<LinearLayout>(R.id.llCekul).visible()
                lastAmount = totalAmount+selectedInsuranceAmount+cekulAmount-awardAmount
                if (lastAmount < 0) { lastAmount = 0.0 }
                requireView().findViewById<TextView>(R.id.tvTotal).text = "$ "+lastAmount.round(2)
                // Appending "0" to the Double's text turns 1.0 into "$1.00" and 12.0 into
                // "$12.00".
                requireView().findViewById<TextView>(R.id.tvCekulAmount).text = "$"+cekulAmount+ "0"
            }
            else {
                cekulAmount = 0.0
                lastAmount = totalAmount+selectedInsuranceAmount-awardAmount
                if (lastAmount < 0) { lastAmount = 0.0 }
                requireView().findViewById<TextView>(R.id.tvTotal).text = "$ "+lastAmount.round(2)
                requireView().findViewById<LinearLayout>(R.id.llCekul).gone()
            }
        }

        requireView().findViewById<AppCompatImageView>(R.id.ivMinus).setOnClickListener {
            // Decrements only above 1, so the minus icon never takes the amount below 1; the label
            // is rewritten either way.
            if (cekulAmount>1) {
                cekulAmount -= 1.0
                lastAmount = totalAmount+selectedInsuranceAmount+cekulAmount-awardAmount
                if (lastAmount < 0) { lastAmount = 0.0 }
                requireView().findViewById<TextView>(R.id.tvTotal).text = "$ "+lastAmount.round(2)
            }
            requireView().findViewById<TextView>(R.id.tvCekulAmount).text = "$"+cekulAmount+"0"
        }
        requireView().findViewById<AppCompatImageView>(R.id.ivPlus).setOnClickListener {
            cekulAmount += 1.0
            lastAmount = totalAmount+selectedInsuranceAmount+cekulAmount-awardAmount
            if (lastAmount < 0) { lastAmount = 0.0 }
            requireView().findViewById<TextView>(R.id.tvTotal).text = "$ "+lastAmount.round(2)
            requireView().findViewById<TextView>(R.id.tvCekulAmount).text = "$"+cekulAmount+"0"
        }
        // Because these are else-if branches, checked insurance is submitted first and cekul is
        // sent later from the insurance observer; with neither box checked the flow moves straight
        // on.
        requireView().findViewById<RelativeLayout>(R.id.rlContinue).setOnClickListener {
            if (requireView().findViewById<CheckBox>(R.id.cbInsurance).isChecked){
                viewModel.insurance((activity as SendToTurkeyActivity).basketId.toString(), true)
            }
            else if (requireView().findViewById<CheckBox>(R.id.cbCekul).isChecked){
                viewModel.cekul((activity as SendToTurkeyActivity).basketId.toString(), true, cekulAmount)
            }
            else {
                (activity as SendToTurkeyActivity).loadThirdFragment()
            }
        }
        requireView().findViewById<Button>(R.id.btnRead).setOnClickListener {
            (activity as SendToTurkeyActivity).loadAssuranceFragment()
        }
    }
    private fun observeLiveData() {
        viewModel.calculateOrderLiveData.observe(viewLifecycleOwner) { response ->
            if (response != null) {
                // The !! throws if a non-null response carries no data.
                totalAmount = response.data!!.totalAmount
                // Shipping and guarantee amounts are kept on the activity for the later steps.
                requireView().findViewById<TextView>(R.id.tvTotal).text = "$ "+totalAmount.round(2)
                (activity as SendToTurkeyActivity).shippingAmount = response.data.shippingAmount
                (activity as SendToTurkeyActivity).guaranteeAmount = response.data.guaranteeAmount
            } else {
                println("nil")
            }
        }
        viewModel.calculateOrderError.observe(viewLifecycleOwner) { error ->
            if (error != null) {
                println("calculateOrderError.observe")
            }
        }
        viewModel.insuranceLiveData.observe(viewLifecycleOwner) { response ->
            if (response != null) {
                insuranceAmount = response.data!!.amount
                // Formatted with two decimals, 3.5 prints as "($3.50)".
                requireView().findViewById<TextView>(R.id.tvInsurance).text = "($"+String.format(Locale.US, "%.2f", insuranceAmount)+")"
                // Once insurance is applied, continue with the cekul request or the next step
                if (response.data.usedStatus){
                    (activity as SendToTurkeyActivity).insuranceChosen = true
                    // Second half of the Continue chain: once insurance is confirmed, cekul is
                    // submitted if checked, otherwise the next fragment opens.
                    if (requireView().findViewById<CheckBox>(R.id.cbCekul).isChecked){
                        viewModel.cekul((activity as SendToTurkeyActivity).basketId.toString(), true, cekulAmount)
                    }
                    else {
                        (activity as SendToTurkeyActivity).loadThirdFragment()
                    }
                }
            } else {
                println("nil")
            }
        }
        viewModel.insuranceError.observe(viewLifecycleOwner) { error ->
            if (error != null) {
                println("insuranceError.observe")
            }
        }
        // Any non-null cekul response marks cekul as chosen on the activity and ends this step.
        viewModel.cekulLiveData.observe(viewLifecycleOwner) { response ->
            if (response != null) {
                (activity as SendToTurkeyActivity).cekulChosen = true
                (activity as SendToTurkeyActivity).loadThirdFragment()
            } else {
                println("nil")
            }
        }
        viewModel.cekulError.observe(viewLifecycleOwner) { error ->
            if (error != null) {
                println("insuranceError.observe")
            }
        }
        viewModel.useAwardLiveData.observe(viewLifecycleOwner) { response ->
            if (response != null) {
                // The applied award is the value last read from getAwardStatus; if that response
                // had not arrived yet, this is still 0.
                awardAmount = usableAwardAmount
                // Marks the award as used and disables both the button and the field so it cannot
                // be applied twice.
                requireView().findViewById<TextView>(R.id.tvAward).text = "Kullanıldı"
                requireView().findViewById<TextView>(R.id.tvAward).isEnabled = false
                requireView().findViewById<TextInputLayout>(R.id.ilAward).isEnabled = false
                // Same total formula as the checkbox listeners, now including the award just
                // applied.
                lastAmount = totalAmount+selectedInsuranceAmount+cekulAmount-awardAmount
                if (lastAmount < 0) { lastAmount = 0.0 }
                requireView().findViewById<TextView>(R.id.tvTotal).text = "$ "+lastAmount.round(2)
            } else {
                println("nil")
            }
        }
        viewModel.useAwardError.observe(viewLifecycleOwner) { error ->
            if (error != null) {
                println("useAwardError.observe")
            }
        }
        viewModel.getAwardStatusLiveData.observe(viewLifecycleOwner) { response ->
            if (response != null) {
                // Controls whether the award field and button are shown; 0 or less hides both.
                usableAwardAmount = response.data!!.awardAmount
                if (usableAwardAmount>0){
                    requireView().findViewById<TextView>(R.id.tvAward).visible()
                    requireView().findViewById<TextInputLayout>(R.id.ilAward).editText!!.setText("Ödül ($"+usableAwardAmount+")")
                }
                else{
                    requireView().findViewById<TextInputLayout>(R.id.ilAward).gone()
                    requireView().findViewById<TextView>(R.id.tvAward).gone()
                }
                // An award already used on this basket disables the controls on load, regardless
                // of the amount branch above.
                if (response.data.usedStatus){
                    requireView().findViewById<TextView>(R.id.tvAward).text = "Kullanıldı"
                    requireView().findViewById<TextView>(R.id.tvAward).isEnabled = false
                    requireView().findViewById<TextInputLayout>(R.id.ilAward).isEnabled = false
                }
            } else {
                println("nil")
            }
        }
        viewModel.getAwardStatusError.observe(viewLifecycleOwner) { error ->
            if (error != null) {
                println("getAwardStatusError.observe")
            }
        }
        // Shows or hides the activity's progress bar; a null value leaves it unchanged.
        viewModel.screenLoading.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading != null) {
                if (isLoading){
                    (activity as SendToTurkeyActivity).showLoadingProgressBar()
                }
                else{
                    (activity as SendToTurkeyActivity).closeProgressBar()
                }
            }
        }
    }
}
