/*
 * Shows the user's packs waiting at a US address, lets them pick packs, and starts a shipment to
 * Turkey. onViewCreated asks the activity-scoped view model for packs, and observeLiveData feeds
 * the reply into the adapter. The adapter's check callbacks keep currentSelectedItems and the
 * count label in step. The send button or the details sheet stores the chosen packs in basketItems
 * before calling createBasket, and the basket observer then opens SendToTurkeyActivity with that
 * list and the new basket id. The code casts its parent to PostBoxFragment and its activity to
 * MainActivity, so it only works when hosted by those.
 */
package com.valtetor.ui.main.postbox

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.valtetor.R
import com.valtetor.adapter.main.postbox.AmericaPackAdapter
import com.valtetor.bottomsheet.common.ShowInfoBottomSheet
import com.valtetor.bottomsheet.main.postbox.AmericaPackDetailsBottomSheet
import com.valtetor.data.model.data.AmericaPackData
import com.valtetor.ui.main.MainActivity
import com.valtetor.ui.main.postbox.sendtoturkey.SendToTurkeyActivity
import com.valtetor.utils.extension.gone
import com.valtetor.utils.extension.visible
import com.valtetor.viewmodel.main.postbox.AmericaPacksViewModel
import com.google.gson.Gson

import kotlinx.android.synthetic.main.fragment_box_america.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AmericaFragment : Fragment() {

    companion object {
        fun newInstance() = AmericaFragment()
    }

    private val viewModel: AmericaPacksViewModel by activityViewModels()

    /**
     * Filled from the create-basket response just before it is put into the intent for the next
     * screen.
     */
    var basketId: Long = 0

    private lateinit var detailsBottomSheet: AmericaPackDetailsBottomSheet
    private lateinit var infoBottomSheet: ShowInfoBottomSheet

    /**
     * Changed by the adapter callbacks and by select-all, and copied into basketItems when
     * sending; tvCount always shows its size.
     */
    var currentSelectedItems: ArrayList<AmericaPackData> = arrayListOf()
    private var basketItems: ArrayList<AmericaPackData> = arrayListOf()
    private var allItems: List<AmericaPackData> = listOf()
    /**
     * Packs not marked isForbidden. Select-all compares only its size with the selection's size,
     * so 3 selectable and 3 selected makes the button read "unselect all".
     */
    var selectableItems: List<AmericaPackData> = listOf()

    /**
     * Built with the fragment itself as it is created, but its callbacks write to tvCount and
     * btnSelectAll, so they only work while the view exists.
     */
    val adapter = AmericaPackAdapter(arrayListOf(), object : AmericaPackAdapter.OnItemCheckListener {
        override fun onItemCheck(item: AmericaPackData) {
            currentSelectedItems.add(item)
            tvCount.text = "(${currentSelectedItems.size})"

            if (selectableItems.size == currentSelectedItems.size) {
                btnSelectAll.setText(R.string.unselect_all)
            }
        }

        override fun onItemUncheck(item: AmericaPackData) {
            currentSelectedItems.remove(item)
            tvCount.text = "(${currentSelectedItems.size})"

            // Any uncheck means the selection can no longer be complete, so the label goes back to
            // "select all".
            btnSelectAll.setText(R.string.select_all)
        }
    }, this)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_box_america, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Asks again each time the view is created; the result arrives through the observers set
        // up in observeLiveData.
        viewModel.getAmericaPacks()

        rvAmericaPacks.layoutManager = LinearLayoutManager(context)
        rvAmericaPacks.adapter = adapter

        rlSendToTurkey.setOnClickListener {
            if (currentSelectedItems.size > 0) {
                // A copy, so later check changes do not alter the list that the basket observer
                // serializes.
                basketItems = ArrayList(currentSelectedItems)
                viewModel.createBasket(basketItems)
            } else {
                Toast.makeText(requireContext(), getString(R.string.please_select_product), Toast.LENGTH_SHORT).show()
            }
        }

        btnSelectAll.setOnClickListener {

            if (selectableItems.size == currentSelectedItems.size) {
                adapter.deselectAll()
                currentSelectedItems.clear()

            } else {
                adapter.selectAll()
                // After 150 ms the list is cleared and refilled from selectableItems, so it ends
                // up holding exactly those items whatever the adapter callbacks added in the
                // meantime.
                GlobalScope.launch(Dispatchers.Main) {
                    delay(100 + 50)
                    if (view == null) return@launch
                    currentSelectedItems.clear()
                    for (data in selectableItems) {
                        currentSelectedItems.add(data)
                    }
                    tvCount.text = "(${currentSelectedItems.size})"
                    btnSelectAll.setText(R.string.unselect_all)
                }
            }
        }

        observeLiveData()
    }

    override fun onResume() {
        super.onResume()

        // The count is passed as both the plural quantity and the format argument; for example, 2
        // picks the plural form and prints 2.
        val count = (parentFragment as PostBoxFragment).expectedPackCount

        if (count > 0) {
            llExpectedPacks.visible()
            tvExpectedTitle.text = resources.getQuantityString(R.plurals.you_are_waiting_for_packs, count, count)
            tvExpectedDetail.text = resources.getQuantityString(R.plurals.there_are_packs_in_your_usa_address, count, count)
        } else {
            llExpectedPacks.gone()
        }
    }

    private fun observeLiveData() {

        viewModel.americaPacksLiveData.observe(viewLifecycleOwner, Observer { response ->
            if (response != null) {

                println("americaPacksLiveData.observe data size ${response.data!!.size}")

                println(response.data)

                // The adapter gets the packs in reverse order, while selectableItems is filtered
                // from the original order.
                allItems = response.data!!.reversed()
                selectableItems = response.data!!.filter { needed -> !needed.isForbidden }

                adapter.updatePackList(allItems)

                // The two checks are separate: if every pack is forbidden, the list still shows,
                // select-all is hidden and the empty message stays hidden.
                if (selectableItems.isEmpty()) {
                    btnSelectAll.gone()
                } else {
                    btnSelectAll.visible()
                }
                if (allItems.isEmpty()) {
                    llNoPackage.visible()
                } else {
                    llNoPackage.gone()
                }

            } else {
                println("nil")
            }

        })

        // Drives the host activity's shared progress bar, so this observer and the create-basket
        // one both show and close the same indicator.
        viewModel.americaPacksLoading.observe(viewLifecycleOwner, Observer { isLoading ->

            if (isLoading != null) {
                if (isLoading) {
                    (activity as MainActivity).showLoadingProgressBar()
                } else {
                    (activity as MainActivity).closeProgressBar()
                }
            }
        })

        viewModel.americaPacksError.observe(viewLifecycleOwner, Observer { error ->
            if (error != null) {
                println("americaPacksError.observe")

            }
        })

        viewModel.createBasketLiveData.observe(viewLifecycleOwner, Observer { response ->
            if (response != null) {

                println("createBasketLiveData.observe")

                // The intent carries basketItems, whichever path last set it, as JSON under
                // "selected_items" and the id under "basket_id".
                basketId = response.data!!.basketId

                val intent = Intent(
                    context,
                    SendToTurkeyActivity::class.java
                )
                intent.putExtra("selected_items", Gson().toJson(basketItems))
                intent.putExtra("basket_id", basketId)
                startActivity(intent)
                // Consumed here, so a later view of this activity-scoped model does not reopen it.
                viewModel.createBasketLiveData.value = null

            } else {
                println("nil")
            }

        })

        viewModel.createBasketLoading.observe(viewLifecycleOwner, Observer { isLoading ->

            if (isLoading != null) {
                if (isLoading) {
                    (activity as MainActivity).showLoadingProgressBar()
                } else {
                    (activity as MainActivity).closeProgressBar()
                }
            }
        })

        viewModel.createBasketError.observe(viewLifecycleOwner, Observer { error ->
            if (error != null) {
                println("createBasketError.observe")

            }
        })

    }

    /**
     * Sends only this one pack: basketItems is replaced by it, and the checked selection is left
     * untouched.
     */
    fun showAmericaPackDetailsBottomSheet(pack: AmericaPackData) {
        detailsBottomSheet = AmericaPackDetailsBottomSheet(pack) {
            //send to turkey
            basketItems = arrayListOf<AmericaPackData>(pack)
            viewModel.createBasket(basketItems)
        };
        detailsBottomSheet.show(childFragmentManager, detailsBottomSheet.tag)
    }

    fun showForbiddenInfoBottomSheet() {
        // The info sheet gets a one-item list holding the forbidden-products detail text, under
        // the warning title.
        var list = arrayListOf(getString(R.string.forbidden_products_detail))
        infoBottomSheet = ShowInfoBottomSheet(R.string.forbidden_product_warning, list);
        infoBottomSheet.show(childFragmentManager, infoBottomSheet.tag)
    }
}
