/*
 * Shows the user's saved US address next to a horizontal list of their Turkey addresses, and lets
 * them copy the US address or open the add or edit screen. onCreate fills the US address views
 * from stored user data, attaches an empty adapter, requests the address list from the view model
 * and starts observing it. The list, the loading state and errors all arrive through live data.
 * The isAdd flag ties navigation to onResume: opening the add or edit screen sets it, and the next
 * resume clears it and fetches the list again so changes made there appear.
 */
package com.valtetor.ui.main.addresses

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valtetor.R
import com.valtetor.adapter.main.addresses.TurkeyAddressAdapter
import com.valtetor.data.model.data.TurkeyAddressData
import com.valtetor.utils.AppPreferences
import com.valtetor.utils.extension.gone
import com.valtetor.utils.extension.visible
import com.valtetor.viewmodel.main.addresses.MyAddressesViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
public class MyAddressesActivity : Hilt_MyAddressesActivity() {

    private val viewModel by viewModels<MyAddressesViewModel>()
    private lateinit var adapter: TurkeyAddressAdapter
    private lateinit var addressList: List<TurkeyAddressData>
    var position: Int = 0
    /**
     * Set just before AddNewAddressActivity is launched, so onResume reloads the list only after
     * returning from that screen, not on every resume.
     */
    private var isAdd: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_addresses)
        findViewById<ImageButton>(R.id.ibBack).setOnClickListener {
            this.finish()
        }
        adapter = TurkeyAddressAdapter(arrayListOf(), this)
        // The !! assumes user data was stored earlier; if it is null this throws before any view
        // is filled.
        val user = AppPreferences.getUserData()!!
        val usAddress = user.usAddress
        findViewById<TextView>(R.id.tvLine1).text =
            usAddress.line1
        findViewById<TextView>(R.id.tvLine2).text =
            usAddress.line2
        findViewById<TextView>(R.id.tvLine3).text =
            usAddress.city + ", " + usAddress.state + " " + usAddress.zipCode
        findViewById<TextView>(R.id.tvName).text = user.name + " " + user.surname
        // Builds the phone number, the ext string, a colon and the extension, e.g. "5551234
        // Ext:12" when the string resource reads "Ext".
        findViewById<TextView>(R.id.tvPhone).text =
            usAddress.usPhone + " " + getString(R.string.ext) + ":" + usAddress.usPhoneExt
        findViewById<RecyclerView>(R.id.rvTurkeyAddresses).layoutManager = LinearLayoutManager(
            this, LinearLayoutManager.HORIZONTAL, false
        )
        findViewById<RecyclerView>(R.id.rvTurkeyAddresses).adapter = adapter
        // The fetch starts before the observers are registered; live data still hands its latest
        // value to an observer once the activity is started.
        viewModel.getMyAddresses()
        observeLiveData()

        findViewById<TextView>(R.id.tvCopy).setOnClickListener {
            // Joins the address parts with spaces, e.g. "12 Main St Apt 4 Dover, DE 19901".
            copyToClipBoard(
                usAddress.line1 + " " + usAddress.line2 + " " + usAddress.city + ", " + usAddress.state + " " + usAddress.zipCode
            )
        }
        findViewById<RelativeLayout>(R.id.rlAddNewAddress).setOnClickListener {
            goToNewAddressActivity()
        }
    }

    /**
     * Sends each address field as an extra under the keys shown, so AddNewAddressActivity opens
     * with that address filled in.
     */
    fun goToUpdateAddressActivity(
        addressId: Int,
        addressName: String,
        address: String,
        cityId: Int,
        city: String,
        countryId: Int,
        country: String,
        countyId: Int,
        county: String,
        postCode: String
    ) {
        isAdd = true
        Intent(
            this,
            AddNewAddressActivity::class.java
        ).apply {
            putExtra("addressId", addressId)
            putExtra("addressName", addressName)
            putExtra("address", address)
            putExtra("cityId", cityId)
            putExtra("city", city)
            putExtra("countryId", countryId)
            putExtra("country", country)
            putExtra("countyId", countyId)
            putExtra("county", county)
            putExtra("postCode", postCode)
            startActivity(this)
        }
    }

    /**
     * Opens the same screen with no extras, which is how the add path differs from the update
     * path.
     */
    private fun goToNewAddressActivity(isUpdate: Int? = null) {
        isAdd = true
        Intent(
            this,
            AddNewAddressActivity::class.java
        ).apply {
            startActivity(this)
        }
    }

    override fun onResume() {
        super.onResume()
        if (isAdd) {
            isAdd = false
            viewModel.getMyAddresses()
        }
    }

    private fun copyToClipBoard(message: String) {
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val clip =
            ClipData.newPlainText("AIAddress", message)
        clipboard.setPrimaryClip(clip)

        Toast.makeText(this, getString(R.string.address_copied), Toast.LENGTH_SHORT).show()
    }

    private fun observeLiveData() {
        with(viewModel) {
            addressesLiveData.observe(this@MyAddressesActivity) {
                if (it != null) {
                    println("addressesLiveData.observe data size ${it.data!!.size}")
                    // Reverses the list so the server's last entry is shown first, and scrolling
                    // to position 0 brings it into view. The !! throws if the response arrives
                    // with null data.
                    addressList = it.data!!.reversed()
                    adapter.updateAddressList(addressList)
                    findViewById<RecyclerView>(R.id.rvTurkeyAddresses).scrollToPosition(0)
                    // An empty list shows the "no address" placeholder, and a non-empty list hides
                    // it.
                    if (addressList.isNotEmpty())
                        findViewById<LinearLayout>(R.id.llNoAddress).gone()
                    else
                        findViewById<LinearLayout>(R.id.llNoAddress).visible()
                } else println("nil")
            }
            addressesLoading.observe(this@MyAddressesActivity) {
                // Null values are ignored: true shows the progress bar and false closes it.
                if (it != null) if (it) showLoadingProgressBar() else closeProgressBar()
            }
            addressesError.observe(this@MyAddressesActivity) {
                if (it != null) {
                    // An error is only printed to the log, and nothing is shown to the user.
                    println("addressesError.observe")
                }
            }
        }
    }

}
