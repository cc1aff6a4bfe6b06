/*
 * Shows the cart's products for CartFragment and lets the user change each product's amount or
 * pick products for deletion. The plus and minus buttons change the amount on the shared
 * CartProductData object and pass the new value to the fragment through editAmount. deleteSelected
 * and deleteUnselected switch every row between the amount controls and a delete checkbox, and
 * each check or uncheck is reported through OnItemCheckListener. The list passed in is changed in
 * place by updateItemList and removeAt.
 */
package com.valtetor.adapter.main.cart

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valtetor.R
import com.valtetor.data.model.data.CartProductData
import com.valtetor.ui.main.cart.CartFragment
import com.valtetor.utils.extension.gone
import com.valtetor.utils.extension.setImageWithGlide
import com.valtetor.utils.extension.visible
import kotlinx.android.synthetic.main.item_cart.view.*

class CartAdapter(
    private val itemList: ArrayList<CartProductData>,
    val fragment: CartFragment,
    val onItemClick: OnItemCheckListener
) : RecyclerView.Adapter<CartAdapter.BfmListViewHolder>() {

    // When true, every bound row shows the delete checkbox instead of the amount controls; it is
    // changed only through deleteSelected and deleteUnselected, which rebind every row.
    private var isDeleteSelected = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BfmListViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_cart, parent, false)
        return BfmListViewHolder(view)
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onBindViewHolder(holder: BfmListViewHolder, position: Int) {
        val item = itemList[position]

        holder.view.tvBrand.text = item.brand
        holder.view.tvName.text = item.name
        holder.view.tvDetail.text = item.detail
        holder.view.tvPrice.text = "$" + item.salesPrice
        holder.view.tvAmount.text = item.amount.toString()
        holder.view.ivImage.setImageWithGlide(item.image)

        // The amount is raised on the shared item object, so the new value stays after rebinding;
        // for example, 2 becomes 3 and editAmount receives 3.
        holder.view.ivPlus.setOnClickListener {
            item.amount += 1
            holder.view.tvAmount.text = item.amount.toString()
            fragment.editAmount(item.bfmId, item.productId, item.amount)
        }

        holder.view.ivMinus.setOnClickListener {
            // At an amount of 1 the amount is not lowered; the fragment is asked about deletion
            // instead, and the row still shows 1.
            if (item.amount != 1) {
                item.amount -= 1
                fragment.editAmount(item.bfmId, item.productId, item.amount)
            } else {
                fragment.askToDelete(item)
            }
            holder.view.tvAmount.text = item.amount.toString()
        }

        // The listener is removed before isChecked is reset, so that unchecking a recycled view
        // does not fire onItemUncheck for the item it showed before; every bind shows the box
        // unchecked, including the rebinds done by deleteSelected.
        holder.view.cbDelete.setOnCheckedChangeListener(null)
        holder.view.cbDelete.isChecked = false
        if (isDeleteSelected) {
            holder.view.llDelete.visible()
            holder.view.llAmount.gone()
        } else {
            holder.view.llDelete.gone()
            holder.view.llAmount.visible()
        }

        holder.view.cbDelete.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked)
                onItemClick.onItemCheck(item)
            else
                onItemClick.onItemUncheck(item)
        }
    }

    fun deleteSelected() {
        isDeleteSelected = true
        notifyDataSetChanged()
    }

    fun deleteUnselected() {
        isDeleteSelected = false
        notifyDataSetChanged()
    }

    fun updateItemList(newList: List<CartProductData>) {
        itemList.clear()
        itemList.addAll(newList)
        notifyDataSetChanged()
    }

    // position must be a valid index, or ArrayList.removeAt throws IndexOutOfBoundsException; the
    // rows from position onward are then rebound.
    fun removeAt(position: Int) {
        itemList.removeAt(position)
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, itemList.size)
    }

    class BfmListViewHolder(var view: View) : RecyclerView.ViewHolder(view)

    // Receives every toggle of a row's delete checkbox, with the item of that row.
    interface OnItemCheckListener {
        fun onItemCheck(item: CartProductData)
        fun onItemUncheck(item: CartProductData)
    }
}
