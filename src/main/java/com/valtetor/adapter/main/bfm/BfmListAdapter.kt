/*
 * Lists BFM product entries with each one's link and details, and shows edit controls only when a
 * BfmListFragment is supplied. The item list is held by reference and changed in place by
 * updateItemList and removeAt, which notify the RecyclerView after each change.
 */
package com.valtetor.adapter.main.bfm

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valtetor.R
import com.valtetor.data.model.data.BfmProductData
import com.valtetor.ui.main.bfm.BfmListFragment
import com.valtetor.utils.extension.gone

/**
 * A null fragment makes every row read-only, since the fragment is fixed for the adapter's
 * lifetime.
 */
class BfmListAdapter(val itemList: ArrayList<BfmProductData>, val fragment: BfmListFragment?) :
    RecyclerView.Adapter<BfmListAdapter.BfmListViewHolder>() {

    class BfmListViewHolder(var view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BfmListViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_bfm_list, parent, false)
        return BfmListViewHolder(view)
    }

    override fun getItemCount(): Int = itemList.size

    override fun onBindViewHolder(holder: BfmListViewHolder, position: Int) {
        val item = itemList[position]

        holder.view.findViewById<TextView>(R.id.tvLink).text = item.link
        holder.view.findViewById<TextView>(R.id.tvNote).text = item.details

        // Without a fragment the list is read-only
        if(fragment != null){
            // The position is captured at bind time, and removeAt's range notification rebinds
            // later rows so their listeners receive the shifted positions.
            holder.view.findViewById<TextView>(R.id.tvEdit).setOnClickListener {
                fragment.showEditBfmBottomSheet(item, position)
            }
        }else {
            holder.view.findViewById<TextView>(R.id.tvEdit).gone()
            holder.view.findViewById<TextView>(R.id.tvDelete).gone()
        }
    }

    fun updateItemList(newList: List<BfmProductData>) {
        itemList.clear()
        itemList.addAll(newList)
        notifyDataSetChanged()
    }

    /**
     * An out-of-range position throws. Notifying the removal before the range change animates the
     * row out and then refreshes the indices of the rows after it.
     */
    fun removeAt(position: Int) {
        itemList.removeAt(position)
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, itemList.size)
    }

}
