/*
 * Shows a read-only list of packages on the success screen, giving the sender, code, date, content
 * and weight for each row. Rows only display AmericaPackData and write nothing back.
 * updatePackList swaps the whole list in place and redraws it.
 */
package com.valtetor.adapter.main.postbox.sendtoturkey

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valtetor.R
import com.valtetor.base.AIApplication
import com.valtetor.data.model.data.AmericaPackData
import com.valtetor.ui.main.postbox.sendtoturkey.SuccessFragment

class PackageAdapter(private val packList: ArrayList<AmericaPackData>, val fragment: SuccessFragment) :
    RecyclerView.Adapter<PackageAdapter.AmericaPackViewHolder>() {

    /**
     * Taken from the fragment when a holder is created, which happens before every bind.
     */
    private lateinit var context: Context

    class AmericaPackViewHolder(var view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AmericaPackViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_package, parent, false)
        context = fragment.requireContext()
        return AmericaPackViewHolder(v)
    }

    override fun getItemCount(): Int {
        return packList.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: AmericaPackViewHolder, position: Int) {
        val data = packList[position]

        holder.view.findViewById<TextView>(R.id.tvBrand).text = data.sender
        holder.view.findViewById<TextView>(R.id.tvModel).text = data.code
        holder.view.findViewById<TextView>(R.id.tvDate).text = data.date
        holder.view.findViewById<TextView>(R.id.tvContent).text = context.getString(R.string.content) + ": " + data.content
        // A weight of 3.2 shows as the weight label, ": 3.2 " and the lbs unit; the unit string
        // comes from the application-wide AIApplication.context, and the !! throws if that is
        // null.
        holder.view.findViewById<TextView>(R.id.tvWeight).text =
            context.getString(R.string.weight) + ": " + data.weight + " " + AIApplication.context!!.getString(
                R.string.lbs
            )
    }

    fun updatePackList(newPackList: List<AmericaPackData>) {
        packList.clear()
        packList.addAll(newPackList)
        notifyDataSetChanged()
    }
}
