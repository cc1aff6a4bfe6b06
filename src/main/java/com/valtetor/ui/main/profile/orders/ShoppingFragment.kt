/*
 * Shows the user's orders from a view model shared with the host activity, and opens a detail
 * screen for a chosen order. onViewCreated asks for page 1, attaches the list to an adapter that
 * holds this fragment, then observes three streams. Order results replace the list and show or
 * hide the empty-state panel. Loading state drives the host's progress bar, and errors are only
 * printed.
 */
package com.valtetor.ui.main.profile.orders

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.valtetor.R
import com.valtetor.adapter.main.profile.orders.ShoppingItemsAdapter
import com.valtetor.data.model.data.BfmOrderData
import com.valtetor.utils.extension.gone
import com.valtetor.utils.extension.visible
import com.valtetor.viewmodel.main.profile.orders.ShoppingViewModel
import kotlinx.android.synthetic.main.fragment_orders_shopping.*

class ShoppingFragment : Fragment() {

    // Scoped to the hosting activity, so other fragments in that activity get the same instance
    // and its cached data.
    private val viewModel: ShoppingViewModel by activityViewModels()

    private var allItems: List<BfmOrderData> = emptyList()
    // Built with an empty list when the fragment is constructed; its contents are later replaced
    // through updatePackList.
    private val adapter = ShoppingItemsAdapter(arrayListOf(),this)


    companion object {
        fun newInstance()= ShoppingFragment()
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_orders_shopping, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Requested before the observers attach; LiveData still hands the latest value to an
        // observer when it subscribes.
        viewModel.getBfmOrders(1)

        rvNewests.layoutManager = LinearLayoutManager(context)
        rvNewests.adapter = adapter
        rvNewests.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))

        observeLiveData()

    }

    fun seeDetails(order: BfmOrderData){
        val intent= Intent(requireActivity(), ShoppingDetailActivity::class.java)
        // For putExtra to accept the order under "details", BfmOrderData must be Parcelable or
        // Serializable.
        intent.putExtra("details", order)
        startActivity(intent)
    }

    private fun observeLiveData() {

        viewModel.bfmOrdersLiveData.observe(viewLifecycleOwner, Observer { response ->
            response?.let {
                // Each non-null response replaces the whole list rather than appending to it.
                allItems = response.data!!
                adapter?.updatePackList(allItems)

                if (allItems.isEmpty()) {
                    llNoPackage.visible()
                } else {
                    llNoPackage.gone()
                }
            } ?: run {
                println("nil")
            }
        })

        viewModel.bfmOrdersLoading.observe(viewLifecycleOwner, Observer {
            it?.let {
                when (it) {
                    // The host must be MyOrdersActivity; any other host makes this cast throw.
                    true -> (activity as MyOrdersActivity).showLoadingProgressBar()
                    else -> (activity as MyOrdersActivity).closeProgressBar()
                }
            }
        })

        viewModel.bfmOrdersError.observe(viewLifecycleOwner, Observer {
            it?.let {
                println("bfmOrdersError.observe")
            }
        })
    }
}
