/*
 * Lists recipients so that exactly one or none can be chosen. checkedPosition holds the chosen
 * index; tapping the checkbox or the top of a row toggles it, and choosing a new row rebinds all
 * rows so the old check clears. When the activity is a Step3SelectRecipientActivity, its
 * selectedRecipientId preselects a matching row once, and the edit link passes the recipient's
 * fields to that activity. The caller reads the choice through getPosition.
 */
package com.valtetor.adapter.main.cart

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valtetor.R
import com.valtetor.base.AIActivity
import com.valtetor.data.model.data.RecipientData
import com.valtetor.ui.main.cart.Step3SelectRecipientActivity
import com.valtetor.utils.AppPreferences
import kotlinx.android.synthetic.main.item_select_recipient.view.*

class SelectRecipientAdapter(
    private val recipientList: ArrayList<RecipientData>,
    val activity: AIActivity?
) : RecyclerView.Adapter<SelectRecipientAdapter.SelectRecipientViewHolder>() {

    // Index into recipientList of the chosen row, or -1 for none; it is not changed by
    // updateRecipientList or removeAt.
    private var checkedPosition = -1

    // Set once the preset recipient has been applied to checkedPosition.
    private var presetApplied = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectRecipientViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_select_recipient, parent, false)
        return SelectRecipientViewHolder(view)
    }

    override fun getItemCount(): Int {
        return recipientList.size
    }

    override fun onBindViewHolder(holder: SelectRecipientViewHolder, position: Int) {
        val item = recipientList[position]

        holder.view.tvRecipientName.text = item.name

        holder.view.tvTc.text = item.citizenshipNo

        val number = item.phoneNumber

        // A 10-digit number is shown as "(XXX) XXX XX XX"; otherwise the current user's GSM is shown
        if (number.length == 10)
            // For example, 5321234567 is shown as (532) 123 45 67.
            holder.view.tvPhone.text = "(" + number.substring(0, 3) + ") " + number.substring(3, 6) +
                " " + number.substring(6, 8) + " " + number.substring(8, 10)
        else {
            // This branch needs stored user data; the !! throws if getUserData returns null.
            val userData = AppPreferences.getUserData()!!
            holder.view.tvPhone.text = "(" + userData.gsm.code + ") " + userData.gsm.phoneNumber
        }

        // The checkbox state comes from checkedPosition on each bind, so a recycled view does not
        // keep another row's check.
        holder.view.checkBox.isChecked = position == checkedPosition

        // Tapping the checked row clears only this view, with no rebind; tapping another row sets
        // the index and rebinds every row. The listener uses the position captured at bind time.
        holder.view.checkBox.setOnClickListener {
            if (position == checkedPosition) {
                holder.view.checkBox.isChecked = false
                checkedPosition = -1
            } else {
                checkedPosition = position
                notifyDataSetChanged()
            }
        }

        // The top area of the row toggles the selection in the same way as the checkbox.
        holder.view.llTop.setOnClickListener {
            if (position == checkedPosition) {
                holder.view.checkBox.isChecked = false
                checkedPosition = -1
            } else {
                checkedPosition = position
                notifyDataSetChanged()
            }
        }

        // activity must be a Step3SelectRecipientActivity here; any other AIActivity type makes
        // the cast throw ClassCastException.
        holder.view.tvEdit.setOnClickListener {
            if (activity != null)
                (activity as Step3SelectRecipientActivity).goToUpdateRecipientActivity(
                    item.id, item.name, item.citizenshipNo, item.phoneNumber
                )
        }

        // This runs after the checkbox was set from checkedPosition, so it can override that
        // state. For example, with selectedRecipientId 42, the first bind of the row whose id is
        // 42, say at position 3, sets checkedPosition to 3.
        if (activity != null) {
            // A nonzero selectedRecipientId makes the matching row checked the first time it is
            // bound. Later binds follow checkedPosition, so the user's choice is kept.
            // 0 means no preset recipient.
            if (!presetApplied && (activity as Step3SelectRecipientActivity).selectedRecipientId != 0L && activity.selectedRecipientId == item.id) {
                holder.view.checkBox.isChecked = true
                checkedPosition = position
                presetApplied = true
            }
        }
    }

    // Replaces the list contents in place; checkedPosition and presetApplied are left unchanged.
    fun updateRecipientList(newList: List<RecipientData>) {
        recipientList.clear()
        recipientList.addAll(newList)
        notifyDataSetChanged()
    }

    fun removeAt(position: Int) {
        recipientList.removeAt(position)
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, recipientList.size)
    }

    class SelectRecipientViewHolder(var view: View) : RecyclerView.ViewHolder(view)

    // Returns -1 when no row is chosen.
    fun getPosition(): Int {
        return checkedPosition
    }
}
