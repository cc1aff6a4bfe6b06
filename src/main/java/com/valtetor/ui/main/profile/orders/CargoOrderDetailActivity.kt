/*
 * Shows one cargo order read from the "details" intent extra. If the extra is missing, is not a
 * TurkeyPackData, or has no date, the llNull placeholder is shown instead of the scroll view.
 * Otherwise the mailboxes go to CargoOrderDetailsAdapter along with the date. The status code
 * picks the title, and the recipient fields are copied to text views. The three fees are rounded
 * to two decimals and summed into a total.
 */
package com.valtetor.ui.main.profile.orders

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.valtetor.R
import com.valtetor.adapter.main.profile.orders.CargoOrderDetailsAdapter
import com.valtetor.base.AIActivity
import com.valtetor.data.model.data.TurkeyPackData
import com.valtetor.utils.extension.getDateToddMMYYYYHHmm
import com.valtetor.utils.extension.gone
import com.valtetor.utils.extension.round
import com.valtetor.utils.extension.visible
import kotlinx.android.synthetic.main.activity_cargo_order_detail.*

class CargoOrderDetailActivity: AIActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cargo_order_detail)

        ibBack.setOnClickListener { finish() }
        // as? gives null both when the extra is absent and when it has another type; both cases
        // end in the run branch below.
        val pack = intent.getSerializableExtra("details") as? TurkeyPackData
        pack?.let {
            if (it.date == null) {
                llNull.visible()
                nsv.gone()
                // This exits only the let lambda, which then yields Unit rather than null, so the
                // elvis branch does not run again.
                return@let
            }
            val adapter = CargoOrderDetailsAdapter(it.mailboxes, it.date!!,this)
            rvProducts.layoutManager = LinearLayoutManager(this)
            rvProducts.adapter = adapter
            val title = when(it.status){
                0 -> "Siparişiniz Alındı"
                // Statuses 1 to 3 pass the mailbox count both as the plural quantity and as the
                // format argument; with 3 mailboxes, the plural form for 3 is chosen and filled
                // with 3. Status 4 and unlisted codes give an empty title.
                1 -> resources.getQuantityString(R.plurals.cargo_order_status_1, it.mailboxes.size, it.mailboxes.size)
                2 -> resources.getQuantityString(R.plurals.cargo_order_status_2, it.mailboxes.size, it.mailboxes.size)
                3 -> resources.getQuantityString(R.plurals.cargo_order_status_3, it.mailboxes.size, it.mailboxes.size)
                5 -> "Sipariş İptal Edildi"
                else -> ""
            }
            tvTitle.text = title

            tvShipToName.text = it.shipToName
            tvShipToPhone.text = it.shipToPhone
            tvShipToTc.text = it.recipientIdentityNumber
            tvShipToAddress.text = it.shipToAddress
            tvNumberOfPieces.text = resources.getQuantityString(R.plurals.piece, it.mailboxes.size, it.mailboxes.size)
            tvDate.text = it.date!!.getDateToddMMYYYYHHmm()
            // The total below is built from these already-rounded values, so it matches the three
            // amounts shown.
            val insuranceFee = it.insuranceAmount.round(2)
            val customsTax = it.customAmount.round(2)
            val sendingFee = it.paymentAmount.round(2)
            tvInsuranceFee.text = "$ ${insuranceFee}"
            tvSendingFee.text = "$ ${sendingFee}"
            tvTaxFee.text = "$ ${customsTax}"
            // Summing Doubles can show artifacts, for example 0.1 + 0.2 gives
            // 0.30000000000000004, so the sum is rounded again.
            tvTotal.text = "$ ${(insuranceFee+customsTax+sendingFee).round(2)}"

            // The check uses the rounded insurance value, and it hides both the row and its
            // separator.
            if (insuranceFee == 0.0) {
                rlInsurance.gone()
                insuranceSeperator.gone()
            }

        }?: kotlin.run {
            // This runs only when pack itself is null.
            llNull.visible()
            nsv.gone()
        }

    }
}
