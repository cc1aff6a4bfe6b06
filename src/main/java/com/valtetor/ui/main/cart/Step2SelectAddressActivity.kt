/*
 * Runs the address step for delivery to Turkey. It asks SelectAddressViewModel for the user's
 * saved addresses, shows them in reverse order of the returned data, and lets the adapter track
 * which row is selected. Continue sends the selected address's addressId to
 * Step3SelectRecipientActivity. Adding or editing an address opens AddNewAddressActivity and sets
 * isAdd, so onResume fetches the list again when the user comes back. The screenLoading LiveData
 * shows and hides the progress bar.
 */
package com.valtetor.ui.main.cart

import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager

import com.valtetor.R
import com.valtetor.adapter.main.postbox.SelectAddressAdapter
import com.valtetor.base.AIActivity
import com.valtetor.data.model.data.TurkeyAddressData
import com.valtetor.ui.main.addresses.AddNewAddressActivity
import com.valtetor.viewmodel.main.postbox.sendtoturkey.SelectAddressViewModel

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.android.synthetic.main.activity_cart_step_2.*

@AndroidEntryPoint
class Step2SelectAddressActivity : AIActivity() {

    private val viewModel: SelectAddressViewModel by viewModels()

    private lateinit var adapter: SelectAddressAdapter

    // Assigned only when the addresses LiveData delivers data, and Continue indexes into it with
    // the adapter's selected position.
    private lateinit var addressList: List<TurkeyAddressData>

    // Set when leaving to add or edit an address, so the list reloads on return
    private var isAdd = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_cart_step_2)

        ibBack.setOnClickListener {
            finish()
        }

        adapter = SelectAddressAdapter(arrayListOf(),this, null)

        rvTurkeyAddresses.layoutManager = LinearLayoutManager(this)
        rvTurkeyAddresses.adapter = adapter

        viewModel.getMyAddresses()

        btnAddNewAddress.setOnClickListener {
            goToNewAddressActivity(null)
        }

        rlContinue.setOnClickListener {

            // -1 means no row is selected.
            val position = adapter.position

            if (position == -1){
                Toast.makeText(this,getString(R.string.please_select_address),Toast.LENGTH_SHORT).show()
            }else{

                val intent = Intent(this, Step3SelectRecipientActivity::class.java)
                // addressList is the same reversed list the adapter received, so a position
                // matches what the user sees. For example, position 0 is the last element of the
                // data the server returned.
                intent.putExtra("addressId",addressList[position].addressId)
                startActivity(intent)
            }
        }

        observeLiveData()
    }

    // Passes all ten address fields as extras to AddNewAddressActivity. This activity does not
    // finish, so on return onResume sees isAdd and reloads the list.
    fun goToUpdateAddressActivity(addressId: Int, addressName: String, address: String, cityId : Int, city: String, countryId: Int, country: String, countyId: Int, county: String, postCode: String) {

        isAdd = true

        val intent = Intent(this, AddNewAddressActivity::class.java)
        intent.putExtra("addressId", addressId)
        intent.putExtra("addressName", addressName)
        intent.putExtra("address", address)
        intent.putExtra("cityId", cityId)
        intent.putExtra("city", city)
        intent.putExtra("countryId", countryId)
        intent.putExtra("country", country)
        intent.putExtra("countyId", countyId)
        intent.putExtra("county", county)
        intent.putExtra("postCode", postCode)
        startActivity(intent)
    }

    // Opens AddNewAddressActivity with no extras, unlike goToUpdateAddressActivity.
    private fun goToNewAddressActivity(addressId: Int?) {
        isAdd = true

        val intent = Intent(this, AddNewAddressActivity::class.java)
        startActivity(intent)
    }

    private fun observeLiveData() {
        viewModel.addressesLiveData.observe(this, {

            if (it != null) {

                // The !! throws if a response arrives whose data is null.
                val list = it.data!!
                println("addressesLiveData.observe data size ${list.size}")

                // reversed returns a new list in the opposite order, and scrolling to position 0
                // then shows its first entry.
                addressList = it.data!!.reversed()
                adapter.updateAddressList(addressList)
                rvTurkeyAddresses.scrollToPosition(0)
            } else {
                println("nil")
            }
        })

        viewModel.addressesError.observe(this, {

            if (it != null) {
                println("addressesError.observe")
            }
        })

        viewModel.screenLoading.observe(this, {

            if (it != null) {

                // True shows the progress bar, false closes it, and a null value is ignored.
                if (it) {
                    showLoadingProgressBar()
                } else {
                    closeProgressBar()
                }
            }
        })


    }

    override fun onResume() {
        super.onResume()

        // onResume also runs right after the first onCreate, but isAdd is still false then, so the
        // fetch made in onCreate is not repeated. The flag is cleared before reloading so that
        // each return from the form triggers only one fetch.
        if (isAdd){
            isAdd = false
            viewModel.getMyAddresses()
        }
    }
}
