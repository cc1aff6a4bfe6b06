/*
 * Lists expected packs with sender, code and formatted date, and opens the ExpectedFragment
 * details bottom sheet in "edit" mode from a row's edit text or, when shown, its cargo area. The
 * cargo area appears only when the pack has a blank sender company. The list handed to the
 * constructor is the backing store and is replaced in place by updatePackList.
 */
package com.valtetor.adapter.main.postbox

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valtetor.R
import com.valtetor.data.model.data.ExpectedPackData
import com.valtetor.ui.main.postbox.ExpectedFragment
import com.valtetor.utils.extension.getDateToddMMYYYYHHmmFromAMPM
import com.valtetor.utils.extension.gone
import com.valtetor.utils.extension.visible

class ExpectedPackAdapter(private val packList: ArrayList<ExpectedPackData>, val fragment: ExpectedFragment) :
    RecyclerView.Adapter<ExpectedPackAdapter.ExpectedPackViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExpectedPackViewHolder {
        val inflater = LayoutInflater.from(parent.context).inflate(R.layout.item_expected_pack, parent, false)
        return ExpectedPackViewHolder(inflater)
    }

    override fun getItemCount() = packList.size

    override fun onBindViewHolder(holder: ExpectedPackViewHolder, position: Int) {
        val data = packList[position]

        holder.view.findViewById<TextView>(R.id.tvBrand).text = data.sender
        holder.view.findViewById<TextView>(R.id.tvModel).text = data.code
        holder.view.findViewById<TextView>(R.id.tvDate).text = data.date.getDateToddMMYYYYHHmmFromAMPM()

        // isBlank is true for empty or whitespace-only text, so "" and "  " both show llCargo; the
        // else branch leaves any old click listener in place, but the view is gone so it cannot be
        // tapped.
        if (data.senderCompany.isBlank()) {
            holder.view.findViewById<LinearLayout>(R.id.llCargo).visible()
            holder.view.findViewById<LinearLayout>(R.id.llCargo).setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    fragment.showExpectedPackDetailsBottomSheet(data, "edit")
                }

            })
        } else {
            holder.view.findViewById<LinearLayout>(R.id.llCargo).gone()
        }

        // Set on every row regardless of senderCompany, so editing stays reachable when llCargo is
        // hidden.
        holder.view.findViewById<TextView>(R.id.tvEdit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                fragment.showExpectedPackDetailsBottomSheet(data, "edit")
            }

        })
    }

    /**
     * Mutates the constructor's ArrayList in place and redraws every row.
     */
    fun updatePackList(newPackList: List<ExpectedPackData>) {
        packList.clear()
        packList.addAll(newPackList)
        notifyDataSetChanged()
    }

    class ExpectedPackViewHolder(var view: View) : RecyclerView.ViewHolder(view) {

    }
}
