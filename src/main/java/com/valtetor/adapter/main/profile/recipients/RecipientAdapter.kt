/*
 * Shows saved recipients as rows with a name, a citizenship number and a formatted phone number,
 * and sends a tap on the edit label back to the hosting screen. The adapter works on the list
 * passed to its constructor and changes that list in place. updateRecipientList replaces the whole
 * contents and removeAt drops one row. Each change is followed by the matching RecyclerView notify
 * call so the views stay in step with the list.
 */
package com.valtetor.adapter.main.profile.recipients

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valtetor.R
import com.valtetor.base.AIActivity
import com.valtetor.data.model.data.RecipientData
import com.valtetor.ui.main.profile.recipients.MyRecipientsActivity
import com.valtetor.utils.AppPreferences

class RecipientAdapter(
    private val recipientList: ArrayList<RecipientData>,
    val activity: AIActivity
) : RecyclerView.Adapter<RecipientAdapter.RecipientViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecipientViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_recipient, parent, false)
        return RecipientViewHolder(view)
    }

    override fun getItemCount(): Int {
        return recipientList.size
    }

    override fun onBindViewHolder(holder: RecipientViewHolder, position: Int) {
        // Rows are recycled, so every bind sets each text view again.
        val order = recipientList[position]

        holder.view.findViewById<TextView>(R.id.tvRecipientName).text = order.name

        holder.view.findViewById<TextView>(R.id.tvTc).text = order.citizenshipNo

        // Fall back to the current user's own number when the recipient's one is not 10 digits
        var phoneNumber = order.phoneNumber
        if (phoneNumber.length != 10) phoneNumber = AppPreferences.getUserData()!!.let { it.gsm.code + it.gsm.phoneNumber }
        // Splits the ten digits 3-3-2-2, so 5321234567 becomes "(532) 123 45 67".
        val phoneNumber2 = "(${phoneNumber.substring(0,3)}) " + "${phoneNumber.substring(3,6)} ${phoneNumber.substring(6,8)} ${phoneNumber.substring(8,10)}"

        holder.view.findViewById<TextView>(R.id.tvPhone).text = phoneNumber2

        // Only a MyRecipientsActivity host handles the tap; with any other AIActivity the tap does
        // nothing.
        holder.view.findViewById<TextView>(R.id.tvEdit).setOnClickListener {
            if (activity is MyRecipientsActivity) {
                // Passes the recipient's own number, not the substituted one, so saving the
                // editor does not replace it with the user's number.
                activity.goToUpdateRecipientActivity(order.id, order.name, order.citizenshipNo, order.phoneNumber)
            }
        }

    }

    class RecipientViewHolder(var view: View) : RecyclerView.ViewHolder(view)
    
    /**
     * Clears and refills the same list instance rather than swapping the reference, so anyone else
     * holding that list sees the new contents.
     */
    fun updateRecipientList(newList: List<RecipientData>) {
        recipientList.clear()
        recipientList.addAll(newList)
        notifyDataSetChanged()
    }

    /**
     * position must be a valid index. After the removal, the rows from position onward are rebound
     * so they show their shifted items.
     */
    fun removeAt(position: Int) {
        recipientList.removeAt(position)
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, recipientList.size)
    }

}
