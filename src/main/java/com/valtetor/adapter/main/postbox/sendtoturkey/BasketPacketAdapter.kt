/*
 * Lists the basket's packages with a declared-price field in each row and writes typed prices back
 * into each BasketPacketData. Binding picks the field's colours and editability from hasInvoice.
 * It then points one text watcher per EditText at the current item through the view's tag. The
 * first edit to an item sets its isChanged flag and calls OnChangeListener.onPriceChanged on the
 * listener the owner registers with setOnChangeListener. Taps on invoiced rows open the
 * PackagingFragment's info sheet instead of the keyboard.
 */
package com.valtetor.adapter.main.postbox.sendtoturkey

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valtetor.R
import com.valtetor.data.model.data.BasketPacketData
import com.valtetor.ui.main.postbox.sendtoturkey.PackagingFragment
import com.valtetor.utils.extension.afterTextChanged
import com.valtetor.utils.extension.gone
import com.valtetor.utils.extension.visible
import com.google.android.material.textfield.TextInputLayout

class BasketPacketAdapter(
    private val packList: ArrayList<BasketPacketData>,
    private val fragment: PackagingFragment,
) :
    RecyclerView.Adapter<BasketPacketAdapter.BasketPacketViewHolder>() {

    /**
     * Assigned in onCreateViewHolder, which always runs before any bind, so onBindViewHolder can
     * read it.
     */
    private lateinit var context: Context


    /**
     * Optional; if no listener is registered, the first-edit notice is dropped.
     */
    private var mListener: OnChangeListener? = null

    interface OnChangeListener {
        fun onPriceChanged()
    }

    fun setOnChangeListener(listener: OnChangeListener) {
        mListener = listener
    }

    class BasketPacketViewHolder(var view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasketPacketAdapter.BasketPacketViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_basket_packet, parent, false)
        context = fragment.requireContext()
        return BasketPacketViewHolder(v)
    }

    override fun getItemCount(): Int {
        return packList.size
    }

    @SuppressLint("SetTextI18n", "ResourceAsColor", "UseCompatLoadingForDrawables")
    override fun onBindViewHolder(holder: BasketPacketAdapter.BasketPacketViewHolder, position: Int) {
        val data = packList[position]

        holder.view.findViewById<TextView>(R.id.tvBrand).text = data.sender
        holder.view.findViewById<TextView>(R.id.tvModel).text = data.code
        holder.view.findViewById<TextView>(R.id.tvDate).text = data.date

        // Reused views keep their tag, so a non-null tag here means this EditText already has its
        // watcher from an earlier bind.
        val priceEdit = holder.view.findViewById<TextInputLayout>(R.id.ilPrice).editText!!
        // While the row is rebound, the tag holds Unit so the price watcher ignores the new text.
        val watcherAdded = priceEdit.tag != null
        priceEdit.tag = Unit


        // When hasInvoice is 1, the price is prefilled and read-only, and a tap opens the info
        // sheet instead of the keyboard. When it is 0 or 3, the error text shows and the field is
        // editable, holding only a price the user has typed. Any other value prefills an editable price.
        when {
            data.hasInvoice == 1 -> {
                holder.view.findViewById<TextView>(R.id.tvErrorText).gone()
                holder.view.findViewById<TextInputLayout>(R.id.ilPrice).editText!!.setText(data.price.toString())
                holder.view.findViewById<TextInputLayout>(R.id.ilPrice).editText!!
                    .setTextColor(context.resources.getColor(R.color.dark_cyan_blue))
                holder.view.findViewById<TextView>(R.id.tvDollar)
                    .setTextColor(context.resources.getColor(R.color.dark_cyan_blue))
                holder.view.findViewById<TextInputLayout>(R.id.ilPrice).editText!!.setFocusable(false)
                holder.view.findViewById<TextInputLayout>(R.id.ilPrice).editText!!.setClickable(true)
                holder.view.findViewById<TextInputLayout>(R.id.ilPrice).editText!!
                    .setOnClickListener { fragment.showInfoSheet() }
            }
            data.hasInvoice == 0 || data.hasInvoice == 3 -> {
                holder.view.findViewById<TextView>(R.id.tvErrorText).visible()
                // isChanged keeps a typed price on screen when the row scrolls back into view,
                // while an untouched row shows an empty field.
                holder.view.findViewById<TextInputLayout>(R.id.ilPrice).editText!!.setText(if (data.isChanged) data.price.toString() else "")

                holder.view.findViewById<TextInputLayout>(R.id.ilPrice).editText!!
                    .setTextColor(context.resources.getColor(R.color.colorPrimary))
                holder.view.findViewById<TextView>(R.id.tvDollar)
                    .setTextColor(context.resources.getColor(R.color.colorPrimary))
                holder.view.findViewById<TextInputLayout>(R.id.ilPrice).editText!!.setFocusable(true)
                holder.view.findViewById<TextInputLayout>(R.id.ilPrice).editText!!.setClickable(false)
            }
            else -> {
                holder.view.findViewById<TextView>(R.id.tvErrorText).gone()
                holder.view.findViewById<TextInputLayout>(R.id.ilPrice).editText!!.setText(data.price.toString())
                holder.view.findViewById<TextInputLayout>(R.id.ilPrice).editText!!
                    .setTextColor(context.resources.getColor(R.color.colorPrimary))
                holder.view.findViewById<TextView>(R.id.tvDollar)
                    .setTextColor(context.resources.getColor(R.color.colorPrimary))
                holder.view.findViewById<TextInputLayout>(R.id.ilPrice).editText!!.setFocusable(true)
                holder.view.findViewById<TextInputLayout>(R.id.ilPrice).editText!!.setClickable(false)
            }
        }


        // The tag is set only after setText, so from now on the watcher reads this row's item and
        // not the item last bound to the view.
        priceEdit.tag = data
        // The watcher is added once per EditText, so rebinds don't stack several watchers that
        // each write the price.
        if (!watcherAdded) priceEdit.afterTextChanged {
            // Reads the item from the tag instead of the captured one, so a recycled view updates
            // the item it shows now; during a rebind the Unit tag fails this cast and the watcher
            // returns early.
            val data = priceEdit.tag as? BasketPacketData ?: return@afterTextChanged

            // onPriceChanged fires only on the first edit of each item, not on every keystroke.
            if (!data.isChanged) {
                data.isChanged = true
                mListener?.onPriceChanged()
            }

            // Text such as "12.5" stores 12.5 and hides the error; a cleared field or text such as
            // "12,5" parses to null, which stores 0.0 and shows the error.
            val price = it.toDoubleOrNull()
            if (price != null) {
                data.price = price
                holder.view.findViewById<TextView>(R.id.tvErrorText).gone()
            } else {
                holder.view.findViewById<TextView>(R.id.tvErrorText).visible()
                data.price = 0.0
            }
        }

    }

    /**
     * Replaces the contents in place and redraws all rows; the new items' prices and isChanged
     * flags are shown as they arrive.
     */
    fun updatePackList(newPackList: ArrayList<BasketPacketData>) {
        packList.clear()
        packList.addAll(newPackList)
        notifyDataSetChanged()
    }

}
