/*
 * Lists the MailBoxData parcels of one cargo order in item_cargo_order_detail rows, showing each
 * packet's code, content and weight. Every row shows the same order date passed to the
 * constructor. Labels come from the supplied AIActivity, while the pound unit text comes from the
 * application-wide AIApplication.context. updatePackList refills the owned list and redraws all
 * rows.
 */
package com.valtetor.adapter.main.profile.orders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valtetor.R
import com.valtetor.base.AIActivity
import com.valtetor.base.AIApplication
import com.valtetor.data.model.data.MailBoxData
import com.valtetor.utils.extension.getDateToddMMYYYYHHmm
import com.valtetor.utils.extension.gone

class CargoOrderDetailsAdapter(
    private val packList: ArrayList<MailBoxData>,
    val date: String,
    val activity: AIActivity
) :
    RecyclerView.Adapter<CargoOrderDetailsAdapter.ShoppingItemsViewHolder>() {

    class ShoppingItemsViewHolder(var view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShoppingItemsViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_cargo_order_detail, parent, false)

        return ShoppingItemsViewHolder(view)
    }

    override fun getItemCount(): Int {
        return packList.size
    }

    override fun onBindViewHolder(holder: ShoppingItemsViewHolder, position: Int) {
        val data = packList[position]
        // The piece-count block of this shared layout is hidden on every bind.
        holder.view.findViewById<LinearLayout>(R.id.llNumberOfPieces).gone()
        holder.view.findViewById<TextView>(R.id.tvCode).text =
            data.packetCode.toString()
        holder.view.findViewById<TextView>(R.id.tvDate).text =
            date.getDateToddMMYYYYHHmm()
        holder.view.findViewById<TextView>(R.id.tvContent).text =
            activity.getString(R.string.content) + ": " + data.content
        // Produces text such as "<weight label>: 12 <lbs text>". The non-null assertion throws if
        // AIApplication.context is null when a row binds.
        holder.view.findViewById<TextView>(R.id.tvWeight).text =
            activity.getString(R.string.weight) + ": " + data.weight + " " + AIApplication.context!!.getString(
                R.string.lbs
            )
    }

    fun updatePackList(newPackList: List<MailBoxData>) {
        packList.clear()
        packList.addAll(newPackList)
        notifyDataSetChanged()
    }
}
