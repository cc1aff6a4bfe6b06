/*
 * Shows a list of available awards in a RecyclerView, one row per AvailableAwardData, filling the
 * campaign, activation date and amount views of item_available_award. The adapter owns the list it
 * was given, and updateAwardList replaces that list's contents in place and then redraws every
 * row.
 */
package com.valtetor.adapter.main.profile.awards

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valtetor.R
import com.valtetor.base.AIApplication
import com.valtetor.data.model.data.AvailableAwardData
import com.valtetor.utils.extension.getDateToddMMYYYYHHmm

class AvailableAwardAdapter(private val availableAwardList: ArrayList<AvailableAwardData>) : RecyclerView.Adapter<AvailableAwardAdapter.AvailableAwardViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AvailableAwardViewHolder {
        return AvailableAwardViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_available_award, parent, false))
    }

    override fun getItemCount() = availableAwardList.size

    override fun onBindViewHolder(holder: AvailableAwardViewHolder, position: Int) {
        val data = availableAwardList[position]
        // A blank campaign, meaning empty or whitespace-only, falls back to a fixed name.
        holder.view.findViewById<TextView>(R.id.tvCampaign).text = data.campaign.ifBlank { "Parcelhub" }
        holder.view.findViewById<TextView>(R.id.tvDate).text = AIApplication.context!!.getString(R.string.award_available, data.activationDate.getDateToddMMYYYYHHmm())
        // The amount and award type are joined around a literal dollar sign, so amount 50 and type
        // "Points" show as "50 $ Points".
        holder.view.findViewById<TextView>(R.id.tvAmount).text = "${data?.amount} $ ${data?.awardType}"
    }

    class AvailableAwardViewHolder(var view: View) : RecyclerView.ViewHolder(view)

    fun updateAwardList(newPackList: List<AvailableAwardData>) {
        availableAwardList.clear()
        availableAwardList.addAll(newPackList)
        notifyDataSetChanged()
    }

}
