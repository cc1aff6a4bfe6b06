/*
 * Binds TurkeyPackData entries to item_cargo_order rows. Each row shows the order id, the mailbox
 * senders joined with dashes, the date, and a status line whose wording depends on the mailbox
 * count. A Context taken from the owning CargoOrdersFragment is cached when holders are created
 * and read during binding. Row taps open details through the fragment, and a tracking button asks
 * the fragment to open a browser at a tracking page built from the pack's track number.
 * updatePackList replaces the contents in place and redraws all rows.
 */
package com.valtetor.adapter.main.profile.orders

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valtetor.R
import com.valtetor.data.model.data.TurkeyPackData
import com.valtetor.ui.main.profile.orders.CargoOrdersFragment
import com.valtetor.utils.extension.getDateToddMMYYYYHHmm
import com.valtetor.utils.extension.gone
import com.valtetor.utils.extension.visible

class CargoItemsAdapter(private val packList: ArrayList<TurkeyPackData>, val fragment:CargoOrdersFragment) :
    RecyclerView.Adapter<CargoItemsAdapter.CargoItemsViewHolder>() {

    class CargoItemsViewHolder(var view: View) : RecyclerView.ViewHolder(view)
    /**
     * Set in onCreateViewHolder. RecyclerView creates a holder before it binds one, so
     * onBindViewHolder finds this already initialised.
     */
    private lateinit var context: Context
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CargoItemsViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_cargo_order, parent, false)
        context = fragment.requireContext()
        return CargoItemsViewHolder(view)
    }

    override fun getItemCount(): Int {
        return packList.size
    }

    override fun onBindViewHolder(holder: CargoItemsViewHolder, position: Int) {
        val pack = packList[position]
        val numberOfPackets = pack.mailboxes.size
        // Joins each mailbox's fromCompany with " - " between entries, so senders A and B give "A
        // - B" and an empty mailbox list gives an empty string.
        var barcodes = ""
        pack.mailboxes.forEachIndexed { index, it ->
            barcodes += if (index == 0) "${it.fromCompany}" else " - ${it.fromCompany}"
        }

        // Codes 1 to 3 use plurals chosen by the mailbox count, so 1 and 4 packets can read
        // differently. Codes 0 and 5 use fixed literal text, and any other code shows nothing.
        val status = when (pack.status) {
            0 -> "Siparişiniz Alındı"
            1 -> context.resources.getQuantityString(
                R.plurals.cargo_order_status_1,
                numberOfPackets,
                numberOfPackets
            )
            2 -> context.resources.getQuantityString(
                R.plurals.cargo_order_status_2,
                numberOfPackets,
                numberOfPackets
            )
            3 -> context.resources.getQuantityString(
                R.plurals.cargo_order_status_3,
                numberOfPackets,
                numberOfPackets
            )
            5 -> "Sipariş İptal Edildi"
            else->""
        }
        holder.view.findViewById<TextView>(R.id.tvSender).text =
            "${pack.orderID}"
        holder.view.findViewById<TextView>(R.id.tvCode).text =
            barcodes
        holder.view.findViewById<TextView>(R.id.tvDate).text =
            pack.date.getDateToddMMYYYYHHmm()
        holder.view.findViewById<TextView>(R.id.tvLastAction).text =
            status

        holder.view.findViewById<TextView>(R.id.btnCargo).setOnClickListener {
            fragment.openBrowser("https://www.shipzip.com/TakipSonuc_${pack.shipzipTrackNo}")
        }
        // Visibility is set on both branches so a recycled row does not keep the previous pack's
        // button state. An empty track number hides the button.
        if (pack.shipzipTrackNo == "" ) holder.view.findViewById<TextView>(R.id.btnCargo).gone() else holder.view.findViewById<TextView>(R.id.btnCargo).visible()

        // The tap for details is attached to the clItem container, not to the holder's root view.
        holder.view.findViewById<LinearLayout>(R.id.clItem).setOnClickListener {
            fragment.seeDetails(pack)
        }

    }

    fun updatePackList(newPackList: List<TurkeyPackData>) {
        packList.clear()
        packList.addAll(newPackList)
        notifyDataSetChanged()
    }

}
