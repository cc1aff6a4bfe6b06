/*
 * Shows product options for a ProductDetailsBottomSheet and highlights at most one of them. The
 * chosen index is kept in checkedPosition. A tap stores that index, redraws all rows so only the
 * chosen one shows the border and the primary text color, and then reports the option text to the
 * sheet. The type string decides which sheet callback receives it.
 */
package com.valtetor.adapter.main.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.valtetor.R
import com.valtetor.bottomsheet.main.home.ProductDetailsBottomSheet
import com.valtetor.data.item.SelectableItem
import com.valtetor.utils.extension.gone
import com.valtetor.utils.extension.setTextColorRes
import com.valtetor.utils.extension.visible

class SelectableItemAdapter(
    private var categoriesList: List<SelectableItem>,
    private val sheet: ProductDetailsBottomSheet,
    val type: String
) : RecyclerView.Adapter<SelectableItemAdapter.SelectAddressViewHolder>() {

    /**
     * -1 means nothing is chosen yet, so no row matches and every row binds unhighlighted.
     */
    private var checkedPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectAddressViewHolder {

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_select_color, parent, false)

        return SelectAddressViewHolder(view)
    }

    override fun getItemCount() = categoriesList.size

    override fun onBindViewHolder(holder: SelectAddressViewHolder, position: Int) {
        val item = categoriesList[position]

        holder.view.findViewById<TextView>(R.id.tvName).text = item.text

        // The disable overlay is shown over options that are not selectable and hidden on the
        // others.
        if (item.isSelectable()) holder.view.findViewById<FrameLayout>(R.id.flDisable).gone()
        else holder.view.findViewById<FrameLayout>(R.id.flDisable).visible()

        if (position == checkedPosition) {
            holder.view.findViewById<View>(R.id.viewBorder).visible()
            holder.view.findViewById<TextView>(R.id.tvName).setTextColorRes(R.color.colorPrimary)
        } else {
            holder.view.findViewById<View>(R.id.viewBorder).gone()
            holder.view.findViewById<TextView>(R.id.tvName).setTextColorRes(R.color.dark_cyan_blue)
        }

        holder.view.findViewById<ConstraintLayout>(R.id.clTop).setOnClickListener {
            holder.view.findViewById<View>(R.id.viewBorder).visible()
            // position is the bind-time index captured by the listener. notifyDataSetChanged then
            // rebinds every row, so the row marked before loses its border.
            checkedPosition = position
            notifyDataSetChanged()
            // Only the exact string "Color" goes to colorSelected; any other type value goes to
            // sizeSelected.
            if (type == "Color") sheet.colorSelected(item.text) else sheet.sizeSelected(item.text)
        }

    }

    class SelectAddressViewHolder(var view: View) : RecyclerView.ViewHolder(view)

    /**
     * Swaps the list reference but keeps checkedPosition, so the same index stays highlighted in
     * the new list.
     */
    fun updateList(newList: List<SelectableItem>) {
        categoriesList = newList
        notifyDataSetChanged()
    }

}
