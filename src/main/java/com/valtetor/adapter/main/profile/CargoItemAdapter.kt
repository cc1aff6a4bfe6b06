/*
 * Shows cargo items whose counts the user raises or lowers with plus and minus buttons. Each tap
 * changes the item's amount in place and reports the per-unit weight to CargoFeeActivity through
 * changeTotalLbsFromCategory. A plus tap also calls categoryItemSelected, and a minus tap calls
 * categoryItemsCleared once every amount is zero. An enabled flag, switched by disableIt and
 * enableIt, controls the flDisable overlay on each row; those calls, resetIt and updateItemList
 * all rebind every row.
 */
package com.valtetor.adapter.main.profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valtetor.R
import com.valtetor.data.item.CargoItem
import com.valtetor.ui.main.profile.CargoFeeActivity
import com.valtetor.utils.extension.gone
import com.valtetor.utils.extension.visible
import kotlinx.android.synthetic.main.item_cargo_fee.view.*

class CargoItemAdapter(private val itemList: ArrayList<CargoItem>, val activity: CargoFeeActivity) :
    RecyclerView.Adapter<CargoItemAdapter.CargoItemViewHolder>() {
    // Read only while binding, so a change shows only after rows are rebound, which is why
    // disableIt and enableIt notify.
    private var isEnabled: Boolean = true
    class CargoItemViewHolder(var view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CargoItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_cargo_fee, parent, false)
        return CargoItemViewHolder(view)

    }

    override fun getItemCount() = itemList.size

    override fun onBindViewHolder(holder: CargoItemViewHolder, position: Int) {
        val data = itemList[position]

        holder.view.tvLbs.text = "${data.lbs} ${activity.getString(R.string.lbs)}"
        holder.view.tvName.text = data.name

        holder.view.ivIcon.setImageResource(data.icon)

        holder.view.tvAmount.text = "${data.amount}"

        // The listener captures this position's item object, so the tap changes the shared list
        // entry; a rebound holder gets fresh listeners for its new item.
        holder.view.ivPlus.setOnClickListener {
            activity.categoryItemSelected()
            data.amount = data.amount + 1

            holder.view.tvAmount.text = "${data.amount}"

            activity.changeTotalLbsFromCategory(data.lbs, "+")
        }

        holder.view.ivMinus.setOnClickListener {
            // Amount floors at zero: a tap at zero reports no weight change and leaves the count
            // as it is.
            if (data.amount != 0) {
                activity.changeTotalLbsFromCategory(data.lbs, "-")
                data.amount = data.amount - 1
            }

            holder.view.tvAmount.text = "${data.amount}"

            // Scans the whole list, not just this row. For example, amounts [0, 1] become [0, 0]
            // after this tap, which gives true; the check also runs when the tap started at zero.
            val itemMinusRemaining = itemList.none { it.amount != 0 }

             if (itemMinusRemaining)
                 activity.categoryItemsCleared()

        }

        if (isEnabled)
            holder.view.flDisable.gone()
        else
            holder.view.flDisable.visible()
    }

    // The list is the adapter's own constructor ArrayList, so clearing it also empties the
    // caller's reference; newList must not be that same list, or clear empties it before addAll.
    fun updateItemList(newList: List<CargoItem>) {
        itemList.clear()
        itemList.addAll(newList)
        notifyDataSetChanged()
    }

    // Zeroes every item, bound or not, and rebinds all rows.
    fun resetIt() {
        itemList.forEach { it.amount = 0 }
        notifyDataSetChanged()
    }

    fun disableIt() {
        isEnabled = false
        notifyDataSetChanged()
    }

    fun enableIt() {
        isEnabled = true
        notifyDataSetChanged()
    }
}
