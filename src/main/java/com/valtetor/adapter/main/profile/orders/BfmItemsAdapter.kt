/*
 * Shows a list of BfmOrderData as rows inflated from item_bfm, filling in the price, piece count,
 * id, date, status text and a badge for extra products. The adapter owns its backing ArrayList,
 * and updatePackList replaces that list's contents in place and redraws every row. Row taps go
 * back to the BfmOrdersFragment passed in. That fragment's context also supplies the plural
 * strings, so binding needs the fragment to be attached.
 */
package com.valtetor.adapter.main.profile.orders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valtetor.R
import com.valtetor.data.model.data.BfmOrderData
import com.valtetor.ui.main.profile.orders.BfmOrdersFragment
import com.valtetor.utils.extension.getDateToddMMYYYYHHmm
import com.valtetor.utils.extension.gone
import com.valtetor.utils.extension.visible

class BfmItemsAdapter(private val packList: ArrayList<BfmOrderData>, val fragment:BfmOrdersFragment) :
    RecyclerView.Adapter<BfmItemsAdapter.BfmItemsViewHolder>() {

    class BfmItemsViewHolder(var view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BfmItemsViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_bfm, parent, false)

        return BfmItemsViewHolder(view)
    }

    override fun getItemCount(): Int {
        return packList.size
    }

    override fun onBindViewHolder(holder: BfmItemsViewHolder, position: Int) {
        val pack = packList[position]
        // The price is the raw totalAmount with a dollar sign and a space in front, with no number
        // formatting applied.
        holder.view.findViewById<TextView>(R.id.tvPrice).text = "$ ${pack.totalAmount}"
        // The plural resource picks its form by the product count and also gets that count as its
        // format argument, so 1 and 3 products can show different wording.
        holder.view.findViewById<TextView>(R.id.tvNumberOfPieces).text =
            fragment.requireContext().resources.getQuantityString(R.plurals.piece, pack.productList.size, pack.productList.size)
        holder.view.findViewById<TextView>(R.id.tvCode).text =
            "${pack.bfmId}"
        holder.view.findViewById<TextView>(R.id.tvDate).text =
            pack.orderDate.getDateToddMMYYYYHHmm()
        // Codes 2 and 3 share the same status text. Code 4 and any unlisted code leave the status
        // blank.
        when(pack.status){
            0->holder.view.run {
                findViewById<TextView>(R.id.tvStatus).setText(R.string.status_request)
            }
            1->holder.view.findViewById<TextView>(R.id.tvStatus).setText(R.string.status_order)
            2 ->holder.view.findViewById<TextView>(R.id.tvStatus).setText(R.string.status_inbox)
            3 ->holder.view.findViewById<TextView>(R.id.tvStatus).setText(R.string.status_inbox)
            5 ->holder.view.findViewById<TextView>(R.id.tvStatus).setText(R.string.status_cancel)
            else->holder.view.findViewById<TextView>(R.id.tvStatus).setText("")
        }


        // The badge counts the products beyond the first, so 4 products show +3, and 0 or 1
        // products hide it. Both branches set visibility, because a recycled row would otherwise
        // keep the previous order's badge state.
        if (pack.productList.size > 1) {
            holder.view.findViewById<TextView>(R.id.tvMore).text = "+${pack.productList.size-1}"
            holder.view.findViewById<TextView>(R.id.tvMore).visible()
        } else holder.view.findViewById<TextView>(R.id.tvMore).gone()
        holder.view.setOnClickListener {
            fragment.seeDetails(pack)
        }

    }

    /**
     * Clears and refills the same list object rather than swapping references. It then redraws all
     * rows, since no per-item change is worked out.
     */
    fun updatePackList(newPackList: List<BfmOrderData>) {
        packList.clear()
        packList.addAll(newPackList)
        notifyDataSetChanged()
    }

}
