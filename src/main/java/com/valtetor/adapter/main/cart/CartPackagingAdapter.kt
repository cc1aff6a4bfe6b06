/*
 * Shows cart products read-only in the packaging layout, with brand, name, detail, price, image
 * and a pluralised amount, and it sets no click handlers. The list passed in is replaced in place
 * by updateItemList or shortened by removeAt, and each change is followed by the matching
 * RecyclerView notification.
 */
package com.valtetor.adapter.main.cart

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valtetor.R
import com.valtetor.base.AIApplication
import com.valtetor.data.model.data.CartProductData
import com.valtetor.utils.extension.setImageWithGlide
import com.valtetor.utils.extension.visible
import kotlinx.android.synthetic.main.item_cart_packaging.view.*

class CartPackagingAdapter(
    private val itemList:  ArrayList<CartProductData>
) : RecyclerView.Adapter<CartPackagingAdapter.CartPackagingViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CartPackagingViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_cart_packaging, parent, false)
        return CartPackagingViewHolder(view)
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onBindViewHolder(holder: CartPackagingViewHolder, position: Int) {
        val item = itemList[position]

        holder.view.tvBrand.text = item.brand
        holder.view.tvName.text = item.name
        holder.view.tvDetail.text = item.detail
        holder.view.tvPrice.text = "$" + item.salesPrice
        holder.view.ivImage.setImageWithGlide(item.image)
        // getQuantityString picks the plural form from item.amount and formats the same number
        // into it, so an amount of 1 and an amount of 3 can get different wording;
        // AIApplication.context must be set, or the !! throws NullPointerException.
        holder.view.tvAmount.text = AIApplication.context!!.resources.getQuantityString(
            R.plurals.piece_with_parentheses,
            item.amount,
            item.amount
        )
        // tvAmount is made visible on every bind, whatever its starting visibility in the layout.
        holder.view.tvAmount.visible()
    }

    fun updateItemList(newList: List<CartProductData>) {
        itemList.clear()
        itemList.addAll(newList)
        notifyDataSetChanged()
    }

    // position must be a valid index, or removeAt throws; the rows from position onward are
    // rebound.
    fun removeAt(position: Int) {
        itemList.removeAt(position)
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, itemList.size)
    }

    class CartPackagingViewHolder(var view: View) : RecyclerView.ViewHolder(view)
}
