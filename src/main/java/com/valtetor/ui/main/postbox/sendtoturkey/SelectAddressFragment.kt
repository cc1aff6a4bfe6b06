/*
 * Shows the user's saved addresses in reverse order in a list, lets the user pick one, and sends
 * that choice along with the host activity's basket id. When the selection response arrives, it
 * asks the host to show its second fragment. onViewCreated sets up the adapter, requests the
 * addresses and registers the click handlers, and observeLiveData then feeds view model results
 * back into the list and the host's progress bar. Opening the add or edit address screen sets
 * isAdd, so onResume reloads the list once on return. Every host call casts the activity to
 * SendToTurkeyActivity, so the fragment only works inside that activity.
 */
package com.valtetor.ui.main.postbox.sendtoturkey

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valtetor.R
import com.valtetor.adapter.main.postbox.SelectAddressAdapter
import com.valtetor.data.model.data.TurkeyAddressData
import com.valtetor.data.model.response.SelectAddressResponse
import com.valtetor.data.model.response.TurkeyAddressesResponse
import com.valtetor.ui.main.addresses.AddNewAddressActivity
import com.valtetor.viewmodel.main.postbox.sendtoturkey.SelectAddressViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SelectAddressFragment : Hilt_SelectAddressFragment() {

    companion object {
        fun newInstance() = SelectAddressFragment()
    }
    private lateinit var adapter : SelectAddressAdapter
    /**
     * Holds the same reversed list the adapter shows, so an adapter position indexes the matching
     * entry here. It is assigned only when the addresses LiveData delivers a response.
     */
    private lateinit var addressList : List<TurkeyAddressData>
    private val viewModel : SelectAddressViewModel by viewModels()
    /**
     * Marks that the user went to the address screen, so the next onResume fetches the list again.
     */
    private var isAdd = false
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.send_to_turkey_address_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts with an empty list that is filled once the addresses response arrives.
        adapter = SelectAddressAdapter(arrayListOf() , null , this@SelectAddressFragment)
        requireView().findViewById<RecyclerView>(R.id.rvTurkeyAddresses).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rvTurkeyAddresses).adapter = adapter

        // The request can go out before the observers are registered below, because LiveData hands
        // its latest value to an observer once that observer becomes active.
        viewModel.getMyAddresses()

        requireView().findViewById<Button>(R.id.btnAddNewAddress).setOnClickListener {
            goToNewAddressActivity()
        }
        requireView().findViewById<RelativeLayout>(R.id.rlContinue).setOnClickListener {
            val position = adapter.position
            // A position of -1 is treated as no row selected, so a toast is shown and nothing is
            // sent.
            if(position == -1){
                Toast.makeText(context , getString(R.string.please_select_address) , Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // The basket id is sent as a string. The chosen id is stored on the host right away,
            // before the selection response comes back.
            viewModel.selectAddress(addressList[position].addressId , (getActivity() as SendToTurkeyActivity).basketId.toString())
            (getActivity() as SendToTurkeyActivity).selectedAddress = addressList[position].addressId
        }
        observeLiveData()
    }

    /**
     * Passes each address field under its own extra key and sets isAdd, so the list is reloaded
     * after the edit screen closes.
     */
    fun goToUpdateAddressActivity(addressId : Int , addressName : String , address : String , cityId : Int , city : String , countryId : Int , country : String, countyId : Int , county : String , postCode : String){
        isAdd = true
        val intent = Intent(context , AddNewAddressActivity :: class.java)
        intent.putExtra("addressId" , addressId)
        intent.putExtra("addressName" ,addressName)
        intent.putExtra("address" , address)
        intent.putExtra("cityId" , cityId)
        intent.putExtra("city" , city)
        intent.putExtra("countryId" , countryId)
        intent.putExtra("country" , country)
        intent.putExtra("countyId" , countyId)
        intent.putExtra("county" , county)
        intent.putExtra("postCode" , postCode)
        startActivity(intent)
    }

    /**
     * Opens the address screen with no extras, so it starts as an empty form.
     */
    private fun goToNewAddressActivity(addressId : Int? = null){
        isAdd = true
        startActivity(Intent(context , AddNewAddressActivity :: class.java))
    }
    private fun observeLiveData(){
        viewModel.addressesLiveData.observe(viewLifecycleOwner, Observer { response ->
            response.let {
                if(response != null){
                    println("addressesLiveData.observe data size " + response.data!!.size)
                    // Reversing maps the server order to display order. For example, [A, B, C] is
                    // shown as [C, B, A], so position 0 refers to C.
                    addressList= response.data!!.reversed()
                    adapter.updateAddressList(addressList)
                    // Jumps back to the first row after every reload.
                    requireView().findViewById<RecyclerView>(R.id.rvTurkeyAddresses).scrollToPosition(0)
                }else{
                    println("nil")
                }
            }
        })

        viewModel.addressesError.observe(viewLifecycleOwner, Observer { response ->
            response.let {
                if(response != null){
                    println("addressesError.observe")
                }
            }
        })
        // Any non-null response moves the host on to its second fragment, whatever the response
        // contains.
        viewModel.selectAddressLiveData.observe(viewLifecycleOwner, Observer { response ->
            response.let {
                if(response != null){
                    (getActivity() as SendToTurkeyActivity).loadSecondFragment()
                }else{
                    println("nil")
                }
            }
        })

        viewModel.selectAddressError.observe(viewLifecycleOwner, Observer { response ->
            response.let {
                if(response != null){
                    println("selectAddressError.observe")
                }
            }
        })

        // A true value shows the host's progress bar and a false value closes it. A null value is
        // ignored.
        viewModel.screenLoading.observe(viewLifecycleOwner, Observer { response ->
            response.let {
                if(response != null){
                    if(response){
                        (getActivity() as SendToTurkeyActivity).showLoadingProgressBar()
                    }else{
                        (getActivity() as SendToTurkeyActivity).closeProgressBar()
                    }
                }
            }
        })

    }

    override fun onResume() {
        super.onResume()
        if(isAdd){
            // The flag is cleared before fetching, so each trip to the address screen triggers
            // exactly one reload.
            isAdd = false
            viewModel.getMyAddresses()
        }
    }

}
