/*
 * Takes a price from the user and shows a running total that adds a commission and a fixed fee and
 * subtracts an optional promotion, then hands the result to the hosting CompleteBfmActivity. Each
 * edit of the price field recalculates the total. Applying a promo code sends it to the shared
 * BfmPricesViewModel, and its promotionLiveData reply stores the discount, locks the promo
 * controls and recalculates. Continue checks that the price is not blank, copies amount, total and
 * promo code onto the activity in that order, and then asks it to load the next fragment.
 */
package com.valtetor.ui.main.bfm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.valtetor.R
import com.valtetor.utils.extension.afterTextChanged
import com.valtetor.utils.extension.round
import com.valtetor.viewmodel.main.bfm.BfmPricesViewModel
import com.google.android.material.textfield.TextInputLayout
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class BfmPricesFragment: Hilt_BfmPricesFragment() {

    /**
     * Scoped to the activity through activityViewModels, so its LiveData and loading state are
     * shared with the activity rather than owned by this view.
     */
    private val viewModel: BfmPricesViewModel by activityViewModels()

    private var processFee = 15.0
    private var commissionRate = 1.0796
    /**
     * Set only by calculatePrice and starts at 0.0, so tapping Continue before any price edit
     * passes 0.0 as totalAmount.
     */
    private var totalPrice = 0.0
    /**
     * Changes only when promotionLiveData delivers a non-null value, and is then subtracted from
     * every later total.
     */
    private var promotionAmount = 0.0
    private var promoCode = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.complete_bfm_prices_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextInputLayout>(R.id.ilPrice).editText!!.afterTextChanged {
            calculatePrice()
        }

        requireView().findViewById<TextView>(R.id.tvApplyPromotion).setOnClickListener {
            val input = requireView().findViewById<TextInputLayout>(R.id.ilPromotionCode).editText!!
            if (!input.text.isNullOrBlank()) {
                promoCode = input.text.toString()
                // Sends the raw price text along with the code; the result arrives later through
                // promotionLiveData, not from this call.
                viewModel.bfmPromotion(promoCode, requireView().findViewById<TextInputLayout>(R.id.ilPrice).editText!!.text.toString())
            }
        }

        requireView().findViewById<RelativeLayout>(R.id.rlContinue).setOnClickListener {

            val input = requireView().findViewById<TextInputLayout>(R.id.ilPrice)
            input.error = null
            // A blank price only shows an error and stops here, so the activity's fields are left
            // unchanged.
            if (input.editText!!.text.isNullOrBlank()) {
                input.error = getString(R.string.price_empty_error)
            } else {
                (requireActivity() as CompleteBfmActivity).amount = input.editText!!.text.toString().toDouble()
                (requireActivity() as CompleteBfmActivity).totalAmount = totalPrice
                (requireActivity() as CompleteBfmActivity).promoCode = promoCode
                (requireActivity() as CompleteBfmActivity).loadThirdFragment()
            }
        }

        observeLiveData()
    }

    private fun calculatePrice() {
        val priceInput = requireView().findViewById<TextInputLayout>(R.id.ilPrice)
        // An empty field counts as 0, which gives 15.0 minus any promotion. For example, a price
        // of 100 gives 15 + 100 × 1.0796 = 122.96, or 112.96 with a 10.0 promotion.
        val priceValue = if (priceInput.editText!!.text.toString().isEmpty()) 0 else priceInput.editText!!.text.toString().toInt()
        // Total = price with commission plus the fixed process fee, minus any applied promotion
        totalPrice = (processFee + (priceValue * commissionRate) - promotionAmount).round(2)
        requireView().findViewById<TextView>(R.id.tvTotal).text = "$ $totalPrice"
    }

    private fun observeLiveData() {

        viewModel.promotionLiveData.observe(viewLifecycleOwner) {
            if (it != null) {
                // After this, the apply text shows the discount and both promo controls are
                // disabled, so the code cannot be applied again by tapping.
                promotionAmount = it.data!!.amount.round(2)
                requireView().findViewById<TextView>(R.id.tvApplyPromotion).text = "- $promotionAmount$"
                requireView().findViewById<TextView>(R.id.tvApplyPromotion).isEnabled = false
                requireView().findViewById<TextInputLayout>(R.id.ilPromotionCode).isEnabled = false
                calculatePrice()
            } else {
                println("nil")
            }
        }

        viewModel.promotionError.observe(viewLifecycleOwner) {
            if (it != null) {
                println("promotionError.observe")
            }
        }

        // A null value is ignored; true shows the activity's progress bar and false closes it.
        viewModel.screenLoading.observe(viewLifecycleOwner) {
            if (it != null) {
                if (it) {
                    (requireActivity() as CompleteBfmActivity).showLoadingProgressBar()
                } else {
                    (requireActivity() as CompleteBfmActivity).closeProgressBar()
                }
            }
        }
    }

    companion object {
        fun newInstance() = BfmPricesFragment()
    }
}
