/*
 * Lists recent notification actions, binding each NotificationsData's description and formatted
 * date into an item_last_action row. The list passed to the constructor is the one shown.
 * updatePackList edits it in place, replacing its whole content, and asks the RecyclerView to
 * rebind every row.
 */
package com.valtetor.adapter.main.profile.notifications

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valtetor.R
import com.valtetor.data.model.data.NotificationsData
import com.valtetor.utils.extension.getDateToddMMYYYYHHmm

class LastActionAdapter(private val notificationList: ArrayList<NotificationsData>) : RecyclerView.Adapter<LastActionAdapter.CargoItemsViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CargoItemsViewHolder {
        return CargoItemsViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_last_action, parent, false))
    }

    override fun getItemCount() = notificationList.size

    override fun onBindViewHolder(holder: CargoItemsViewHolder, position: Int) {
        val data = notificationList[position]
        holder.view.findViewById<TextView>(R.id.tvTitle).text = data.description
        // The date text is set on every bind, so a recycled row never keeps a previous item's
        // date.
        holder.view.findViewById<TextView>(R.id.tvDate).text = data.date.getDateToddMMYYYYHHmm()
    }

    class CargoItemsViewHolder(var view: View) : RecyclerView.ViewHolder(view)

    fun updatePackList(newPackList: List<NotificationsData>) {
        notificationList.clear()
        notificationList.addAll(newPackList)
        notifyDataSetChanged()
    }

}
