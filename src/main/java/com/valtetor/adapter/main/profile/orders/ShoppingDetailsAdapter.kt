/*
 * Binds a list of product records to RecyclerView rows inflated from item_shop_detail, one row per
 * record. The adapter keeps the list it was given and changes it in place, and updatePackList
 * replaces its contents and redraws every row. Every row shows the one date string passed at
 * construction, and the activity supplies the resources for the plural text.
 */
package com.valtetor.adapter.main.profile.orders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.valtetor.R
import com.valtetor.base.AIActivity
import com.valtetor.data.model.data.BfmProductData
import com.valtetor.utils.extension.getDateToddMMYYYYHHmm
import com.valtetor.utils.extension.gone
import com.valtetor.utils.extension.setImageWithGlide
import com.valtetor.utils.extension.visible

class ShoppingDetailsAdapter(
    private val packList: ArrayList<BfmProductData>,
    val date: String,
    val activity: AIActivity
) : RecyclerView.Adapter<ShoppingDetailsAdapter.ShoppingItemsViewHolder>() {

    class ShoppingItemsViewHolder(var view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShoppingItemsViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_shop_detail, parent, false)
        return ShoppingItemsViewHolder(view)
    }

    override fun getItemCount() = packList.size

    /**
     * Each branch below sets both the shown and the hidden state, because a recycled holder keeps
     * whatever visibility the previous row left on it.
     */
    override fun onBindViewHolder(holder: ShoppingItemsViewHolder, position: Int) {
        val data = packList[position]
        // A price of exactly 0.0 switches the row to link mode, and brand is made INVISIBLE so it
        // still takes up space; any other price prints the Double as-is after "$ ", so 12.5 gives
        // "$ 12.5".
        if (data.price == 0.0) {
            holder.view.findViewById<TextView>(R.id.tvPrice).gone()
            holder.view.findViewById<TextView>(R.id.tvLink).visible()
            holder.view.findViewById<TextView>(R.id.tvLink).text = data.link
            holder.view.findViewById<TextView>(R.id.tvBrand).visibility = View.INVISIBLE
        } else {
            holder.view.findViewById<TextView>(R.id.tvPrice).visible()
            holder.view.findViewById<TextView>(R.id.tvPrice).text = "$ ${data.price}"
            holder.view.findViewById<TextView>(R.id.tvLink).gone()
            holder.view.findViewById<TextView>(R.id.tvBrand).visible()
            holder.view.findViewById<TextView>(R.id.tvBrand).text = data.brand
        }
        // A zero amount hides the whole pieces block; otherwise amount both picks the plural form
        // and fills the format argument, so 3 formats the plural entry chosen for 3 with 3.
        if (data.amount == 0) {
            holder.view.findViewById<LinearLayout>(R.id.llNumberOfPieces).gone()
        } else {
            holder.view.findViewById<LinearLayout>(R.id.llNumberOfPieces).visible()
            holder.view.findViewById<TextView>(R.id.tvNumberOfPieces).text =
                activity.resources.getQuantityString(R.plurals.piece, data.amount, data.amount)
        }
        holder.view.findViewById<TextView>(R.id.tvCode).text = "${data.bfmId}"
        // The date is the same for every row because it comes from the constructor and not from
        // the record.
        holder.view.findViewById<TextView>(R.id.tvDate).text = date.getDateToddMMYYYYHHmm()
        holder.view.findViewById<AppCompatImageView>(R.id.ivImage).setImageWithGlide(data.image)
    }

    fun updatePackList(newPackList: List<BfmProductData>) {
        // Clearing changes the list object passed to the constructor, since the adapter holds that
        // reference.
        packList.clear()
        packList.addAll(newPackList)
        // Redraws all rows at once, with no per-item change information.
        notifyDataSetChanged()
    }


}
