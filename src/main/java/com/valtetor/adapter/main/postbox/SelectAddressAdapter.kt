/*
 * Lists Turkey addresses so that at most one can be picked, each row showing the address plus the
 * signed-in user's name and phone. Selection lives in checkedPosition, changed by row or checkbox
 * taps and by removeAt, and read back through position. The edit link hands the address fields to
 * whichever host created the adapter: Step2SelectAddressActivity, MyAddressesActivity, or, when
 * activity is null, a SelectAddressFragment. When hosted by SendToTurkeyActivity, binding
 * preselects the address whose id matches the activity's selectedAddress.
 */
package com.valtetor.adapter.main.postbox

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.valtetor.R
import com.valtetor.base.AIActivity
import com.valtetor.data.model.data.TurkeyAddressData
import com.valtetor.ui.main.addresses.MyAddressesActivity
import com.valtetor.ui.main.cart.Step2SelectAddressActivity
import com.valtetor.ui.main.postbox.sendtoturkey.SelectAddressFragment
import com.valtetor.ui.main.postbox.sendtoturkey.SendToTurkeyActivity
import com.valtetor.utils.AppPreferences

class SelectAddressAdapter(private val addressList: ArrayList<TurkeyAddressData>, val activity: AIActivity?, val fragment: Fragment?) :
    RecyclerView.Adapter<SelectAddressAdapter.SelectAddressViewHolder>() {
    /**
     * Index into addressList of the chosen row, or -1 for none.
     */
    private var checkedPosition: Int = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectAddressViewHolder {
        val inflater = LayoutInflater.from(parent.context).inflate(R.layout.item_select_turkey_address, parent, false)
        return SelectAddressViewHolder(inflater)
    }

    override fun getItemCount() = addressList.size

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SelectAddressViewHolder, position: Int) {
        val data = addressList[position]
        // Read on each bind; the !! throws if no user data is stored, so it must exist before this
        // list is shown.
        val userData = AppPreferences.getUserData()!!

        holder.view.findViewById<TextView>(R.id.tvTitle).text = data.addressName
        holder.view.findViewById<TextView>(R.id.tvLine1).text = data.address
        // Joined with single spaces, e.g. postCode "10", county "A" and city "B" give "10 A B".
        holder.view.findViewById<TextView>(R.id.tvLine2).text = data.postCode + " " + data.county + " " + data.city
        holder.view.findViewById<TextView>(R.id.tvLine3).text = data.country

        holder.view.findViewById<TextView>(R.id.tvName).text = userData.name + " " + userData.surname
        // E.g. code "44" and number "123" show as "(44) 123"; the same user's details appear on
        // every row.
        holder.view.findViewById<TextView>(R.id.tvPhone).text = "(" + userData.gsm.code + ") " + userData.gsm.phoneNumber

        // Derived only from checkedPosition, so a recycled holder never keeps a stale check.
        holder.view.findViewById<CheckBox>(R.id.checkBox).isChecked = position == checkedPosition

        // Tapping the selected row clears the selection without a rebind; tapping another row sets
        // it and rebinds all so the old row unchecks. The captured position is the bind-time
        // index, which removeAt keeps current by rebinding shifted rows.
        holder.view.findViewById<CheckBox>(R.id.checkBox).setOnClickListener {
            if (position == checkedPosition) {
                holder.view.findViewById<CheckBox>(R.id.checkBox).isChecked = false
                checkedPosition = -1
            } else {
                checkedPosition = position
                notifyDataSetChanged()
            }
        }
        // Same toggle as the checkbox, so the whole row acts as a selector.
        holder.view.findViewById<ConstraintLayout>(R.id.clAddress).setOnClickListener {
            if (position == checkedPosition) {
                holder.view.findViewById<CheckBox>(R.id.checkBox).isChecked = false
                checkedPosition = -1
            } else {
                checkedPosition = position
                notifyDataSetChanged()
            }
        }
        // Activity hosts other than the two listed do nothing; the fragment is used only when
        // activity is null and must be a SelectAddressFragment, since the cast throws otherwise.
        holder.view.findViewById<TextView>(R.id.tvEdit).setOnClickListener {
            if (activity != null) {
                when (activity) {
                    is Step2SelectAddressActivity -> {
                        activity.goToUpdateAddressActivity(
                            addressId = data.addressId,
                            addressName = data.addressName,
                            address = data.address,
                            cityId = data.cityId,
                            city = data.city,
                            countryId = data.countryId,
                            country = data.country,
                            countyId = data.countyId,
                            county = data.county,
                            postCode = data.postCode
                        )
                    }
                    is MyAddressesActivity -> {
                        activity.goToUpdateAddressActivity(
                            addressId = data.addressId,
                            addressName = data.addressName,
                            address = data.address,
                            cityId = data.cityId,
                            city = data.city,
                            countryId = data.countryId,
                            country = data.country,
                            countyId = data.countyId,
                            county = data.county,
                            postCode = data.postCode
                        )
                    }
                }
            } else if (fragment != null) {
                (fragment as SelectAddressFragment).goToUpdateAddressActivity(
                    addressId = data.addressId,
                    addressName = data.addressName,
                    address = data.address,
                    cityId = data.cityId,
                    city = data.city,
                    countryId = data.countryId,
                    country = data.country,
                    countyId = data.countyId,
                    county = data.county,
                    postCode = data.postCode
                )
            }
        }

        // Runs after the checkedPosition test above, so in SendToTurkeyActivity a matching
        // selectedAddress is checked on a rebind while no other row is checked, even after being unchecked;
        // zero preselects nothing.
        if (activity != null && activity is SendToTurkeyActivity) {
            if (activity.selectedAddress != 0)
                if (activity.selectedAddress == data.addressId && checkedPosition == -1) {
                    holder.view.findViewById<CheckBox>(R.id.checkBox).isChecked = true
                    checkedPosition = position
                }
        }
    }

    /**
     * checkedPosition is left unchanged, so after the refill it points at whatever address now
     * sits at that index.
     */
    fun updateAddressList(newaddressList: List<TurkeyAddressData>) {
        addressList.clear()
        addressList.addAll(newaddressList)
        notifyDataSetChanged()
    }

    /**
     * Rebinds from position onward so click listeners capture the shifted indices; checkedPosition
     * is cleared if its row is removed and shifted down if an earlier row is. Example: removing
     * index 1 of 4 leaves 3 and notifies three items starting at 1.
     */
    fun removeAt(position: Int) {
        if (position == checkedPosition) {
            checkedPosition = -1
        } else if (position < checkedPosition) {
            checkedPosition--
        }
        addressList.removeAt(position)
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, addressList.size)
    }

    /**
     * Current selection index for the host to read, -1 when none is chosen.
     */
    val position: Int
        get() = checkedPosition

    class SelectAddressViewHolder(var view: View) : RecyclerView.ViewHolder(view) {

    }
}
