/*
 * Shows the packets of one shipping basket with their order totals, lets the user send edited
 * invoice prices, and then submits the shipping details. onViewCreated reads the basket id from
 * the host SendToTurkeyActivity and asks the view model for totals and basket detail. The
 * observers fill the list, the totals and the button states from those results. The invoice row
 * sends one update per edited packet and counts the outstanding replies in isChanged; the last
 * reply triggers a reload. The continue row sends name, phone, identity number, address and note,
 * and a successful reply makes the host activity load its next step.
 */
package com.valtetor.ui.main.postbox.sendtoturkey

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valtetor.R
import com.valtetor.adapter.main.postbox.sendtoturkey.BasketPacketAdapter
import com.valtetor.bottomsheet.common.ShowInfoBottomSheet
import com.valtetor.data.model.data.BasketPacketData
import com.valtetor.utils.AppPreferences
import com.valtetor.utils.extension.gone
import com.valtetor.utils.extension.round
import com.valtetor.utils.extension.visible
import com.valtetor.viewmodel.main.postbox.sendtoturkey.PackagingViewModel
import com.google.android.material.textfield.TextInputLayout
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class PackagingFragment : Hilt_PackagingFragment(), BasketPacketAdapter.OnChangeListener {
    private lateinit var bottomSheet: ShowInfoBottomSheet
    // Number of invoice price updates still waiting for a response
    private var isChanged = 0
    /**
     * Holds the latest basket packets, reversed, and is replaced on every basket reload; the
     * invoice row reads each item's isChanged flag from this list.
     */
    private var allItems: ArrayList<BasketPacketData> = arrayListOf()
    private val adapter = BasketPacketAdapter(arrayListOf(), this)
    private val viewModel: PackagingViewModel by viewModels()
    /**
     * Filled from the basket detail, so it stays empty until the first detail result arrives and
     * is sent as it is if continue is tapped before then.
     */
    private var identityNumber = ""
    private var basketId = ""

    companion object {
        fun newInstance(): PackagingFragment {
            return PackagingFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.send_to_turkey_packaging_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every cast like this one requires the hosting activity to be SendToTurkeyActivity; any
        // other host throws ClassCastException.
        basketId = (activity as SendToTurkeyActivity).basketId.toString()
        // Both requests start before observeLiveData registers its observers, which still works
        // because LiveData hands an observer the value it already holds.
        viewModel.calculateOrder(basketId)
        viewModel.getBasketDetail(basketId)

        adapter.setOnChangeListener(this)
        requireView().findViewById<RecyclerView>(R.id.rvProducts).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rvProducts).adapter = adapter
        // These activity values are shown only until the calculateOrder result replaces them with
        // amounts rounded to two places.
        requireView().findViewById<TextView>(R.id.tvShippingFee).text =
            "$ ${(activity as SendToTurkeyActivity).shippingAmount}"
        requireView().findViewById<TextView>(R.id.tvPriceOfSecurity).text =
            "$ ${(activity as SendToTurkeyActivity).guaranteeAmount}"

        requireView().findViewById<Button>(R.id.btnInvoicePriceInfo).setOnClickListener {
            bottomSheet = ShowInfoBottomSheet(
                R.string.why_invoice_price_enter, arrayListOf(
                    getString(R.string.no_document_with_your_product)
                )
            )
            bottomSheet.show(childFragmentManager, bottomSheet.tag)
        }

        requireView().findViewById<RelativeLayout>(R.id.rlContinue).setOnClickListener {
            // Throws if AppPreferences holds no user data.
            val fullName = "${AppPreferences.userData!!.name} ${AppPreferences.userData!!.surname}"
            val phoneNumber = "${AppPreferences.userData!!.gsm.code} " +
                    AppPreferences.userData!!.gsm.phoneNumber
            val addressId = (activity as SendToTurkeyActivity).selectedAddress
            // Requires the note TextInputLayout to contain an EditText, otherwise this throws.
            val note = requireView().findViewById<TextInputLayout>(R.id.ilNote).editText!!.text.toString()

            viewModel.changeShipInfo(
                fullName, identityNumber, phoneNumber, basketId, addressId, note
            )
        }

        requireView().findViewById<RelativeLayout>(R.id.rlInvoice).setOnClickListener {
            // Each flag is cleared before its request so a second tap doesn't resend it. For
            // example, two edited packets raise the counter to 2, and the reload waits for both
            // replies.
            allItems.forEach { data ->
                if (data.isChanged) {
                    data.isChanged = false
                    isChanged++
                    viewModel.updateInvoicePrice(basketId, data.id, data.price)
                }
            }
        }

        observeLiveData()
    }

    /**
     * Counts one answer to a price update; the last one reloads the totals and the basket. A count
     * already at zero, such as a result handed again to a recreated view, is left as it is.
     */
    private fun priceUpdateAnswered() {
        if (isChanged > 0) {
            isChanged--
            if (isChanged == 0) {
                viewModel.calculateOrder(basketId)
                viewModel.getBasketDetail(basketId)
            }
        }
    }

    /**
     * Replaces the bottomSheet field with a sheet that explains the invoice price and shows it.
     */
    fun showInfoSheet() {
        bottomSheet = ShowInfoBottomSheet(
            R.string.invoice_price_uppercased, arrayListOf(
                getString(R.string.your_invoice_price_info)
            )
        )
        bottomSheet.show(childFragmentManager, bottomSheet.tag)
    }

    private fun observeLiveData() {
        viewModel.changeShipInfoLiveData.observe(viewLifecycleOwner) {
            it?.let {
                (activity as SendToTurkeyActivity).closeProgressBar()
                (activity as SendToTurkeyActivity).loadFourthFragment()
            } ?: kotlin.run {
                println("nil")
            }
        }

        viewModel.changeShipInfoError.observe(viewLifecycleOwner) {
            it?.let {
                println("changeShipInfoError.observe")
            }
        }

        viewModel.calculateOrderLiveData.observe(viewLifecycleOwner) {
            it?.let {
                // The rounded total is also stored on the activity so that later steps can read
                // it.
                val data = it.data
                (activity as SendToTurkeyActivity).totalAmount = data!!.totalAmount.round(2)
                requireView().findViewById<TextView>(R.id.tvTotal).text =
                    "$ ${data.totalAmount.round(2)}"
                requireView().findViewById<TextView>(R.id.tvShippingFee).text =
                    "$ ${data.shippingAmount.round(2)}"
                requireView().findViewById<TextView>(R.id.tvPriceOfSecurity).text =
                    "$ ${data.guaranteeAmount.round(2)}"
            } ?: kotlin.run {
                println("nil")
            }
        }

        viewModel.calculateOrderError.observe(viewLifecycleOwner) {
            it?.let {
                println("calculateOrderError.observe")
            }
        }

        viewModel.getBasketDetailLiveData.observe(viewLifecycleOwner) {
            it?.let {
                val data = it.data
                identityNumber = data!!.identityNumber
                Log.e("packetSize", data.packetList.size.toString())
                // Copies the list before reversing it, so the list inside the result is left in
                // its received order.
                allItems = ArrayList(data.packetList)
                allItems.reverse()
                adapter.updatePackList(allItems)

                // Enables continue only when every packet passes canContinue. Disabling works
                // through isClickable because setOnClickListener made the row clickable earlier.
                if (canContinue()) {
                    requireView().findViewById<RelativeLayout>(R.id.rlContinue).apply {
                        isClickable = true
                        setBackgroundResource(R.drawable.button_gradient)
                    }
                } else {
                    requireView().findViewById<RelativeLayout>(R.id.rlContinue).apply {
                        isClickable = false
                        setBackgroundResource(R.drawable.button_gray)
                    }
                }

                // The invoice row and its info button show only while some packet still has an
                // invoice state that needs attention.
                if (isInvoiceButtonVisible()) {
                    requireView().findViewById<RelativeLayout>(R.id.rlInvoice).visible()
                    requireView().findViewById<RelativeLayout>(R.id.rlContinue2).setBackgroundColor(
                        ContextCompat.getColor(requireContext(), R.color.dark_cyan_blue)
                    )
                    requireView().findViewById<Button>(R.id.btnInvoicePriceInfo).visible()
                } else {
                    requireView().findViewById<RelativeLayout>(R.id.rlInvoice).gone()
                    requireView().findViewById<RelativeLayout>(R.id.rlContinue2).setBackgroundColor(
                        ContextCompat.getColor(requireContext(), R.color.dark_white)
                    )
                    requireView().findViewById<Button>(R.id.btnInvoicePriceInfo).gone()
                }
            } ?: kotlin.run {
                println("nil")
            }
        }

        viewModel.getBasketDetailError.observe(viewLifecycleOwner) {
            it?.let {
                println("getBasketDetailError.observe")
            }
        }

        viewModel.updateInvoicePriceError.observe(viewLifecycleOwner) {
            // A refused update is answered too, so it no longer holds back the reload.
            priceUpdateAnswered()
            it?.let {
                // Shows the error's own message as a short toast.
                Toast.makeText(context, it.message, Toast.LENGTH_SHORT).show()
            }
        }

        viewModel.updateInvoicePriceLiveData.observe(viewLifecycleOwner) {
            // Only non-null results count as replies, while a null error result still counts
            // through the observer above.
            it?.let { priceUpdateAnswered() }
        }

        viewModel.screenLoading.observe(viewLifecycleOwner) {
            // Null values are ignored, so the progress bar keeps its last state.
            it?.let { isLoading ->
                if (isLoading) {
                    (activity as SendToTurkeyActivity).showLoadingProgressBar()
                } else {
                    (activity as SendToTurkeyActivity).closeProgressBar()
                }
            }
        }
    }

    /**
     * Returns false on the first packet with invoice state 0 or 3, or with a price of exactly 0.0.
     * For example, packets (state 1, price 12.5) and (state 3, price 4.0) give false because of
     * the second one. An empty list gives true.
     */
    private fun canContinue(): Boolean {
        allItems.forEach { data ->
            if (data.hasInvoice == 0 || data.hasInvoice == 3 || data.price == 0.0) {
                return false
            }
        }
        return true
    }

    private fun isInvoiceButtonVisible(): Boolean {
        // True as soon as one packet has invoice state 0, 2, 3 or 4; only states outside that set,
        // or an empty list, hide the invoice row.
        allItems.forEach { data ->
            if (data.hasInvoice == 0 || data.hasInvoice == 3 ||
                data.hasInvoice == 4 || data.hasInvoice == 2
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Disables continue as soon as the adapter reports a price edit. It stays gray until the next
     * basket reload runs canContinue again, and that reload only happens after all price updates
     * are answered.
     */
    override fun onPriceChanged() {
        requireView().findViewById<RelativeLayout>(R.id.rlContinue).apply {
            isClickable = false
            setBackgroundResource(R.drawable.button_gray)
        }
    }
}
