/*
 * Shows a list of America packs in a RecyclerView, each row giving sender, code, date, content and
 * weight plus a checkbox. Checkbox changes on allowed packs go out through OnItemCheckListener,
 * while a row tap asks the owning AmericaFragment for either a forbidden-info or a details bottom
 * sheet. The isSelectedAll flag, switched by selectAll and deselectAll, drives every rebound
 * checkbox, and updatePackList swaps the data; all three redraw the whole list.
 */
package com.valtetor.adapter.main.postbox

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.valtetor.R
import com.valtetor.base.AIApplication
import com.valtetor.data.model.data.AmericaPackData
import com.valtetor.ui.main.postbox.AmericaFragment
import com.valtetor.utils.extension.getDateToddMMYYYYHHmmFromAMPM
import com.valtetor.utils.extension.gone
import com.valtetor.utils.extension.visible

class AmericaPackAdapter(private val packList: ArrayList<AmericaPackData>,
                         val onItemClick: OnItemCheckListener,
                         val fragment: AmericaFragment) :
    RecyclerView.Adapter<AmericaPackAdapter.AmericaPackViewHolder>() {

    /**
     * Taken from the fragment in onCreateViewHolder, so it is only set once a holder has been
     * created, which RecyclerView does before any bind.
     */
    private lateinit var context: Context
    /**
     * Global selection state applied to every row on bind; false until selectAll is called.
     */
    private var isSelectedAll: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AmericaPackViewHolder {
        val inflater = LayoutInflater.from(parent.context).inflate(R.layout.item_america_pack, parent, false)
        context = fragment.requireContext()
        return AmericaPackViewHolder(inflater)
    }

    override fun getItemCount() = packList.size

    override fun onBindViewHolder(holder: AmericaPackViewHolder, position: Int) {
        val data = packList[position]

        holder.view.findViewById<TextView>(R.id.tvBrand).text = data.sender
        holder.view.findViewById<TextView>(R.id.tvModel).text = data.code
        holder.view.findViewById<TextView>(R.id.tvDate).text = data.date.getDateToddMMYYYYHHmmFromAMPM()
        holder.view.findViewById<TextView>(R.id.tvContent).text = context.getString(R.string.content) + ": " + data.content
        // Builds label, value and unit, e.g. a weight of 2.5 shows as the weight string, ": 2.5 "
        // and the lbs string; the unit comes from the application context, which must be non-null
        // here or the !! throws.
        holder.view.findViewById<TextView>(R.id.tvWeight).text = context.getString(R.string.weight) + ": " + data.weight + " " + AIApplication.context!!.getString(R.string.lbs)

        holder.view.findViewById<CheckBox>(R.id.cbSelect).setOnCheckedChangeListener(object :
            CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(p0: CompoundButton?, p1: Boolean) {
                // Forbidden packs never reach the listener, even when a bind or a select-all
                // changes their hidden box.
                if (data.isForbidden) return
                if (p1) {
                    onItemClick.onItemCheck(data)
                } else {
                    onItemClick.onItemUncheck(data)
                }
            }
        })
        // Check state is not kept per item: each bind resets the box to isSelectedAll, so a
        // rebound row shows the global flag, not the last tap. It is set after this row's
        // listener, so a change it makes is reported for this pack.
        holder.view.findViewById<CheckBox>(R.id.cbSelect).isChecked = isSelectedAll

        // Both branches set checkbox visibility, the forbidden overlay and the row click every
        // time, because a recycled holder keeps whatever an earlier pack left on it.
        if (data.isForbidden) {
            holder.view.findViewById<CheckBox>(R.id.cbSelect).gone()
            holder.view.findViewById<FrameLayout>(R.id.viewForbidden).visible()
            holder.view.findViewById<ConstraintLayout>(R.id.clItem).setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    fragment.showForbiddenInfoBottomSheet()
                }

            })
        } else {
            holder.view.findViewById<CheckBox>(R.id.cbSelect).visible()
            holder.view.findViewById<FrameLayout>(R.id.viewForbidden).gone()
            holder.view.findViewById<ConstraintLayout>(R.id.clItem).setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    fragment.showAmericaPackDetailsBottomSheet(data)
                }

            })
        }
    }

    /**
     * Clears and refills the ArrayList given to the constructor, which the caller also holds, then
     * rebinds all rows; isSelectedAll is kept as it was.
     */
    fun updatePackList(newPackList: List<AmericaPackData>) {
        packList.clear()
        packList.addAll(newPackList)
        notifyDataSetChanged()
    }

    fun selectAll() {
        isSelectedAll = true
        notifyDataSetChanged()
    }

    fun deselectAll() {
        isSelectedAll = false
        notifyDataSetChanged()
    }

    /**
     * Receives each check or uncheck of a non-forbidden pack, including ones caused by rebinding
     * after selectAll or deselectAll.
     */
    interface OnItemCheckListener {
        fun onItemCheck(item: AmericaPackData)
        fun onItemUncheck(item: AmericaPackData)
    }

    class AmericaPackViewHolder(var view: View) : RecyclerView.ViewHolder(view) {

    }
}
