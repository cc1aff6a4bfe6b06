/*
 * Lists past search terms as plain text rows, and a tap on a row hands its term to
 * SearchActivity.searchItemClicked. updatePackList refills the same backing list in place.
 */
package com.valtetor.adapter.main.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valtetor.R
import com.valtetor.ui.main.home.SearchActivity

class SearchHistoryAdapter(
    private val packList: ArrayList<String>,
    val activity: SearchActivity
) : RecyclerView.Adapter<SearchHistoryAdapter.SearchHistoryViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchHistoryViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_search_history, parent, false)
        return SearchHistoryViewHolder(view)
    }

    override fun getItemCount(): Int {
        return packList.size
    }

    override fun onBindViewHolder(holder: SearchHistoryViewHolder, position: Int) {
        val order = packList[position]

        holder.view.findViewById<TextView>(R.id.tvItem).text = order

        // The listener is set again on each bind, so a recycled row reports the term it currently
        // shows.
        holder.view.setOnClickListener {
            activity.searchItemClicked(order)
        }

    }

    class SearchHistoryViewHolder(var view: View) : RecyclerView.ViewHolder(view)

    /**
     * No per-item change is tracked, so notifyDataSetChanged rebinds every row after the contents
     * are replaced.
     */
    fun updatePackList(newPackList: ArrayList<String>) {
        packList.clear()
        packList.addAll(newPackList)
        notifyDataSetChanged()
    }

}
