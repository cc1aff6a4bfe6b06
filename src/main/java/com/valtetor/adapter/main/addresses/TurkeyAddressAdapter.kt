/*
 * Shows saved addresses in a RecyclerView, each card combining one TurkeyAddressData entry with
 * the signed-in user's name and phone from AppPreferences. The adapter holds the caller's
 * ArrayList by reference and changes it in place through updateAddressList and removeAt, so the
 * caller sees those changes too.
 */
package com.valtetor.adapter.main.addresses

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.valtetor.R
import com.valtetor.base.AIActivity
import com.valtetor.data.model.data.TurkeyAddressData
import com.valtetor.ui.main.addresses.MyAddressesActivity
import com.valtetor.utils.AppPreferences
import com.valtetor.utils.extension.margin

class TurkeyAddressAdapter(private val addressList: ArrayList<TurkeyAddressData>, val activity: AIActivity) :
    RecyclerView.Adapter<TurkeyAddressAdapter.TurkeyAddressViewHolder>() {

    class TurkeyAddressViewHolder(var view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TurkeyAddressViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_turkey_address, parent, false)
        return TurkeyAddressViewHolder(view)
    }

    override fun getItemCount(): Int = addressList.size

    override fun onBindViewHolder(holder: TurkeyAddressViewHolder, position: Int) {
        val item = addressList[position]
        // User data must already be stored, or this throws. The phone below needs a non-null
        // gsm.phoneNumber of at least seven characters, or substring throws; e.g. "5551234567"
        // shows as "(code) 555 12 34".
        val userData = AppPreferences.getUserData()!!

        holder.view.findViewById<TextView>(R.id.tvTitle).text = item.addressName
        holder.view.findViewById<TextView>(R.id.tvLine1).text = item.address
        holder.view.findViewById<TextView>(R.id.tvLine2).text =
            "${item.postCode} ${item.county} ${item.city}"
        holder.view.findViewById<TextView>(R.id.tvLine3).text = item.country

        holder.view.findViewById<TextView>(R.id.tvName).text =
            "${userData.name} ${userData.surname}"

        // Phone shown as "(code) xxx xx xx"
        holder.view.findViewById<TextView>(R.id.tvPhone).text =
            "(${userData.gsm.code}) ${userData.gsm.phoneNumber!!.substring(0, 3)} ${
                userData.gsm.phoneNumber!!.substring(
                    3,
                    5
                )
            } ${
                userData.gsm.phoneNumber!!.substring(
                    5,
                    7
                )
            }"

        // First and last cards get a wider outer margin
        if (position == 0) {
            holder.view.findViewById<ConstraintLayout>(R.id.clUsaAddress)
                .margin(start = 24f)
        } else if (position == addressList.size - 1) {
            // This is checked only when the position is not 0, so a one-item list gets just the
            // start margin.
            holder.view.findViewById<ConstraintLayout>(R.id.clUsaAddress)
                .margin(end = 24f)
        } else {
            holder.view.findViewById<ConstraintLayout>(R.id.clUsaAddress)
                .margin(start = 12f)
        }

        // The click captures the bound item rather than its position, so it still edits the right
        // address after removals; with any other host activity the tap does nothing.
        holder.view.findViewById<TextView>(R.id.tvEdit).setOnClickListener {
            if (activity is MyAddressesActivity) {
                activity.goToUpdateAddressActivity(
                    item.addressId,item.addressName,item.address,item.cityId,item.city,
                    item.countryId,item.country,item.countyId,item.county,item.postCode,
                )
            }
        }
    }

    /**
     * Clears and refills the same list object the adapter was built with, then redraws every row.
     */
    fun updateAddressList(newaddressList: List<TurkeyAddressData>) {
        addressList.clear()
        addressList.addAll(newaddressList)
        notifyDataSetChanged()
    }

    /**
     * An out-of-range position throws. The range notification rebinds the rows after the removed
     * one, so their margins follow their new positions.
     */
    fun removeAt(position: Int) {
        addressList.removeAt(position)
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, addressList.size)
    }
}
