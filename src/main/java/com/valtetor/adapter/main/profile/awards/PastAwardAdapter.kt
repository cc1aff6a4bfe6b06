/*
 * Shows past awards the same way the available list shows its awards, binding each PastAwardData
 * to an item_past_award row with the date placed into the award_used string. updateAwardList
 * clears and refills the adapter's own list, then redraws all rows because no per-item change is
 * reported.
 */
package com.valtetor.adapter.main.profile.awards

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valtetor.R
import com.valtetor.base.AIApplication
import com.valtetor.data.model.data.PastAwardData
import com.valtetor.utils.extension.getDateToddMMYYYYHHmm

class PastAwardAdapter(private val pastAwardList: ArrayList<PastAwardData>) : RecyclerView.Adapter<PastAwardAdapter.PastAwardViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PastAwardViewHolder {
        return PastAwardViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_past_award, parent, false))
    }

    override fun getItemCount() = pastAwardList.size

    override fun onBindViewHolder(holder: PastAwardViewHolder, position: Int) {
        val data = pastAwardList[position]
        // Any blank campaign is replaced with the same fixed fallback name as in the available
        // list.
        holder.view.findViewById<TextView>(R.id.tvCampaign).text = data.campaign.ifBlank { "Parcelhub" }
        holder.view.findViewById<TextView>(R.id.tvDate).text = AIApplication.context!!.getString(R.string.award_used, data.activationDate.getDateToddMMYYYYHHmm())
        // Renders as the amount, a literal dollar sign, then the award type, for example "20 $
        // Points".
        holder.view.findViewById<TextView>(R.id.tvAmount).text = "${data?.amount} $ ${data?.awardType}"
    }

    class PastAwardViewHolder(var view: View) : RecyclerView.ViewHolder(view)

    fun updateAwardList(newPackList: List<PastAwardData>) {
        pastAwardList.clear()
        pastAwardList.addAll(newPackList)
        notifyDataSetChanged()
    }

}
