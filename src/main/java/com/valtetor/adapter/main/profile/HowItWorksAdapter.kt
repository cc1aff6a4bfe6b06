/*
 * Shows how-it-works cards, each with an image, title, detail and an action row. The action row's
 * icon, label and click behaviour depend on the item's HowItWorksType. TEXT items get the read
 * icon and label, and VIDEO items get the play icon and label and pass their source to the
 * activity's openYoutube on tap. updateItemList replaces the contents and rebinds every card.
 */
package com.valtetor.adapter.main.profile

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valtetor.R
import com.valtetor.base.AIActivity
import com.valtetor.data.item.HowItWorksItem
import com.valtetor.utils.aienum.HowItWorksType
import kotlinx.android.synthetic.main.item_how_it_works.view.*

class HowItWorksAdapter(private val itemList: ArrayList<HowItWorksItem>, val activity: AIActivity) :
    RecyclerView.Adapter<HowItWorksAdapter.HowItWorksItemViewHolder>() {

    class HowItWorksItemViewHolder(var view: View) : RecyclerView.ViewHolder(view)

    private var context: Context? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HowItWorksItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_how_it_works, parent, false)

        context = activity

        return HowItWorksItemViewHolder(view)
    }

    override fun getItemCount() = itemList.size

    override fun onBindViewHolder(holder: HowItWorksItemViewHolder, position: Int) {
        val data = itemList[position]

        holder.view.ivImage.setImageResource(data.image)

        holder.view.tvTitle.text = data.title
        holder.view.tvDetail.text = data.detail

        // Only TEXT and VIDEO set the action row here.
        if (data.type == HowItWorksType.TEXT) {
            holder.view.ivIcon.setImageResource(R.drawable.ic_read)
            holder.view.tvAction.setText(R.string.read_now)

            // Setting any listener, even one with no body, replaces a YouTube listener left on a
            // recycled holder by a VIDEO item.
            holder.view.llAction.setOnClickListener {

            }
        }

        else if (data.type == HowItWorksType.VIDEO) {
            holder.view.ivIcon.setImageResource(R.drawable.ic_play)
            holder.view.tvAction.setText(R.string.watch_now)

            holder.view.llAction.setOnClickListener {
                // data.source is captured per binding, so each card opens its own video.
                activity.openYoutube(data.source)
            }
        }
    }

    // Clears the adapter's own constructor list, which the caller also holds, before refilling it;
    // newItemList must not be that same list, or it is emptied before addAll.
    fun updateItemList(newItemList: List<HowItWorksItem>) {
        itemList.clear()
        itemList.addAll(newItemList)
        notifyDataSetChanged()
    }
}
