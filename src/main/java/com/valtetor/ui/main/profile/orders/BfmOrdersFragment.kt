/*
 * Shows a list of orders from an activity-scoped view model. Opening the view requests the orders
 * with the argument 2, attaches the shared adapter to rvNewests, and then observes three LiveData
 * streams. Incoming data replaces the adapter's list and toggles the empty-state view. The loading
 * flag drives the host activity's progress bar, and errors are only printed. seeDetails opens
 * ShoppingDetailActivity for one order and is public; the adapter receives this fragment.
 */
package com.valtetor.ui.main.profile.orders

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.valtetor.R
import com.valtetor.adapter.main.profile.orders.BfmItemsAdapter
import com.valtetor.data.model.data.BfmOrderData
import com.valtetor.utils.extension.gone
import com.valtetor.utils.extension.visible
import com.valtetor.viewmodel.main.profile.orders.BfmOrdersViewModel
import kotlinx.android.synthetic.main.fragment_orders_bfm.view.*

class BfmOrdersFragment: Fragment() {

    companion object{
        fun newInstance():BfmOrdersFragment{
            return BfmOrdersFragment()
        }
    }

    // Scoped to the host activity, so the same view model instance and its LiveData are kept when
    // this fragment's view is recreated.
    private val viewModel by activityViewModels<BfmOrdersViewModel>()
    private var allItems = listOf<BfmOrderData>()
    // Built once per fragment instance with an empty list and reused for every view the fragment
    // creates.
    private val adapter: BfmItemsAdapter = BfmItemsAdapter(arrayListOf(), this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_orders_bfm, container, false)
    }

    fun seeDetails(order: BfmOrderData){
        startActivity( Intent(requireActivity(), ShoppingDetailActivity::class.java).also {
            // The order travels under the "details" key, so the detail screen must read it back
            // with that same key.
            it.putExtra("details", order)
        })
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The request runs on every view creation, so coming back to this fragment reloads the
        // orders.
        viewModel.getBfmOrders(2)
        this.view!!.rvNewests.layoutManager = LinearLayoutManager(context)
        this.view!!.rvNewests.adapter = adapter
        this.view!!.rvNewests.addItemDecoration(DividerItemDecoration(context, LinearLayoutManager.VERTICAL))
        observeLiveData()
    }

    private fun observeLiveData(){
        // Observing with viewLifecycleOwner removes these observers when the view is destroyed, so
        // a recreated view does not get duplicate observers.
        viewModel.bfmOrdersLiveData.observe(viewLifecycleOwner){order ->
            order?.let {
                // Throws if a non-null response carries null data.
                allItems = it.data!!
                adapter.updatePackList(allItems)
                if (allItems.isEmpty()) view!!.llNoPackage.visible() else  view!!.llNoPackage.gone()
            }?: println("nil")
        }
        viewModel.bfmOrdersLoading.observe(viewLifecycleOwner){
            it?.let {
                // Assumes the host is MyOrdersActivity; any other host makes this cast throw.
                if (it) (activity as MyOrdersActivity).showLoadingProgressBar() else (activity as MyOrdersActivity).closeProgressBar()
            }
        }
        viewModel.bfmOrdersError.observe(viewLifecycleOwner){
            it?.let {
                println("bfmOrdersError.observe")
            }
        }

    }
}
