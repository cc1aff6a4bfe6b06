/*
 * Displays inbox messages as rows of title, body, receive date and an unread dot, reading
 * everything from each InboxMessage's data and its isClicked flag. updateNotificationList replaces
 * the contents of the adapter's own list and triggers a full rebind.
 */
package com.valtetor.adapter.main.profile.notifications

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valtetor.R
import com.valtetor.utils.extension.getDateToddMMYYYYHHmm
import com.valtetor.utils.extension.gone
import com.valtetor.utils.extension.visible
import com.dengage.sdk.models.InboxMessage

class NotificationAdapter(private val notificationList: ArrayList<InboxMessage>) : RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        return NotificationViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_notification, parent, false))
    }

    override fun getItemCount() = notificationList.size

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        val message = notificationList[position]

        holder.view.findViewById<TextView>(R.id.tvTitle).text = message.data.title

        holder.view.findViewById<TextView>(R.id.tvDetail).text = message.data.message

        // A missing receive date leaves the date text empty, since orEmpty covers the result of
        // the whole null-safe chain.
        holder.view.findViewById<TextView>(R.id.tvDate).text = message.data.receiveDate?.getDateToddMMYYYYHHmm().orEmpty()

        // Both branches are needed because holders are reused: a row that last showed an unread
        // message would otherwise keep its dot after being rebound to a clicked one.
        if (message.isClicked) holder.view.findViewById<View>(R.id.newDotView).gone()
        else holder.view.findViewById<View>(R.id.newDotView).visible()

    }

    class NotificationViewHolder(var view: View) : RecyclerView.ViewHolder(view)

    fun updateNotificationList(newList: List<InboxMessage>) {
        notificationList.clear()
        notificationList.addAll(newList)
        notifyDataSetChanged()
    }
}
