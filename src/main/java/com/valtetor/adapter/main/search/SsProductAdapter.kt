/*
 * Binds product entries from a JSONArray into rows that show an image, a name, a brand and a
 * price, hosted by either SearchActivity or HomeFragment. At least one host must be non-null. When
 * both are given, the activity is used both for the context and for tap handling. Each row reads
 * its fields through JSONObject extension getters, and a tap passes the whole JSON object to the
 * host's openDetailBottomSheet. updateItemList swaps in a new array.
 */
package com.valtetor.adapter.main.search

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.valtetor.R
import com.valtetor.ui.main.home.HomeFragment
import com.valtetor.ui.main.home.SearchActivity
import com.valtetor.utils.extension.getBrandName
import com.valtetor.utils.extension.getImageLink
import com.valtetor.utils.extension.getName
import com.valtetor.utils.extension.getPrice
import com.valtetor.utils.extension.getSalePrice
import com.valtetor.utils.extension.gone
import com.valtetor.utils.extension.isItOnSale
import com.valtetor.utils.extension.setImageWithGlide
import com.valtetor.utils.extension.visible

import org.json.JSONArray

class SsProductAdapter(
    private var itemList: JSONArray,
    val activity: SearchActivity?,
    val fragment: HomeFragment?
) : RecyclerView.Adapter<SsProductAdapter.SsProductItemViewHolder>() {

    /**
     * Assigned in onCreateViewHolder, so it is only usable after the first holder has been
     * created.
     */
    private lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SsProductItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_ss_product, parent, false)
        // The activity is preferred; without it the fragment must be present, or the !! throws.
        context = activity ?: fragment!!.requireContext()
        return SsProductItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return itemList.length()
    }

    override fun onBindViewHolder(holder: SsProductItemViewHolder, position: Int) {
        // getJSONObject throws if the entry at position is not a JSON object.
        val item = itemList.getJSONObject(position)

        holder.view.findViewById<AppCompatImageView>(R.id.ivImage).setImageWithGlide(
            item.getImageLink("Best")
        )

        holder.view.findViewById<TextView>(R.id.tvName).text = item.getName()

        holder.view.findViewById<TextView>(R.id.tvBrand).text = item.getBrandName()

        // On sale, the regular price is struck through in tvPrice and the sale price goes in
        // tvSalePrice. Otherwise tvSalePrice shows the regular price and tvPrice is hidden, so
        // tvSalePrice always holds the price the buyer pays.
        if (item.isItOnSale()) {
            holder.view.findViewById<TextView>(R.id.tvPrice).paintFlags =
                holder.view.findViewById<TextView>(R.id.tvPrice).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            holder.view.findViewById<TextView>(R.id.tvPrice).text = item.getPrice()
            holder.view.findViewById<TextView>(R.id.tvSalePrice).text = item.getSalePrice()
            holder.view.findViewById<TextView>(R.id.tvPrice).visible()
        } else {
            holder.view.findViewById<TextView>(R.id.tvSalePrice).text = item.getPrice()
            holder.view.findViewById<TextView>(R.id.tvPrice).gone()
        }

        // The activity is checked before the fragment, the same order as the context choice; with
        // neither set, the tap does nothing.
        holder.view.setOnClickListener {
            when {
                activity != null -> activity.openDetailBottomSheet(item)
                fragment != null -> fragment.openDetailBottomSheet(item)
            }
        }

    }

    class SsProductItemViewHolder(var view: View) : RecyclerView.ViewHolder(view)

    /**
     * Replaces the array reference without copying, and notifyDataSetChanged rebinds all rows.
     */
    fun updateItemList(newItemList: JSONArray) {
        itemList = newItemList
        notifyDataSetChanged()
    }

}
