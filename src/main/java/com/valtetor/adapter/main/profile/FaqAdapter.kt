/*
 * Shows an FAQ list as an accordion in which at most one row is open at a time, tracked by adapter
 * position in selectedItem. Each ViewHolder binds question and answer string resources and
 * restores its open or closed state without animation. A tap collapses the open row if it is
 * attached, then either clears the selection or expands the tapped row. The RecyclerView is passed
 * in so holders can find the other open holder and scroll while a row expands.
 */
package com.valtetor.adapter.main.profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valtetor.R
import com.valtetor.base.AIActivity
import com.valtetor.data.item.FaqItem
import net.cachapa.expandablelayout.ExpandableLayout

class FaqAdapter(
    private val recyclerView: RecyclerView,
    val faqList: ArrayList<FaqItem>,
    val activity: AIActivity
) :
    RecyclerView.Adapter<FaqAdapter.ViewHolder>() {

    companion object {
        /**
         * -1 never matches a real adapter position, so every row binds collapsed until one is
         * tapped.
         */
        private const val UNSELECTED = -1
    }

    /**
     * The open state is kept in the adapter rather than in holders, so recycled holders rebind
     * with the right state.
     */
    private var selectedItem = UNSELECTED

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_faq, parent, false)

        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind()
    }

    override fun getItemCount() = faqList.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener,
        ExpandableLayout.OnExpansionUpdateListener {
        private val expandableLayout: ExpandableLayout = itemView.findViewById(R.id.expandable_layout) as ExpandableLayout
        private val expandButton: TextView = itemView.findViewById(R.id.tvQuestion) as TextView
        private val tvAnswer: TextView = itemView.findViewById(R.id.tvAnswer) as TextView
        private val ivArrow: ImageView = itemView.findViewById(R.id.ivArrow) as ImageView

        init {
            // The overshoot interpolator makes the expand and collapse animation pass its end and
            // settle back.
            expandableLayout.setInterpolator(OvershootInterpolator())
            expandableLayout.setOnExpansionUpdateListener(this)
            expandButton.setOnClickListener(this)
        }

        fun bind() {
            // Reads the holder's adapterPosition rather than the position argument that
            // onBindViewHolder receives.
            val position = adapterPosition
            val isSelected = position == selectedItem

            expandButton.text = activity.getString(faqList[position].question)
            tvAnswer.text = activity.getString(faqList[position].answer)
            expandButton.isSelected = isSelected
            // The false argument skips animation, so a recycled row snaps straight to its state.
            expandableLayout.setExpanded(isSelected, false)
            // 0 degrees marks an open row and 180 a closed one; onClick uses the same values.
            ivArrow.rotation = if (isSelected) 0f else 180f
        }


        override fun onClick(view: View) {
            // Returns null when selectedItem is UNSELECTED or its row is not laid out, so the
            // collapse is skipped; such a row binds collapsed later because selectedItem changes
            // below. When the tapped row is already open, this finds the row itself and closes it.
            val holder = recyclerView.findViewHolderForAdapterPosition(selectedItem) as ViewHolder?
            holder?.let {
                it.expandButton.isSelected = false
                it.expandableLayout.collapse()
                it.ivArrow.rotation = 180f
            }

            val position = adapterPosition

            // For example, with selectedItem 3, a tap on row 3 closes it and sets -1, while a tap
            // on row 5 closes row 3, opens row 5 and sets 5.
            if (position == selectedItem)
                selectedItem = UNSELECTED
            else {
                expandButton.isSelected = true
                expandableLayout.expand()
                selectedItem = position

                ivArrow.rotation = 0f
            }
        }

        override fun onExpansionUpdate(expansionFraction: Float, state: Int) {
            // 2 is the expanding state
            if (state == 2)
                // Runs on every update while the row expands, keeping the growing row in view.
                recyclerView.smoothScrollToPosition(adapterPosition)
        }

    }
}
