/*
 * Shows the user's shopping cart in a list and handles deleting items, changing quantities and
 * starting checkout. Data moves one way: the fragment asks CartViewModel to load, delete or edit,
 * and LiveData observers then update the adapter, the total label and which layouts are shown. The
 * adapter's check callbacks fill a shared selection list. The delete path counts one reply per
 * selected item and reloads the basket once every reply has arrived. Observers for deletes and
 * amount edits are registered lazily, and flags stop them being attached more than once.
 */
package com.valtetor.ui.main.cart

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valtetor.R
import com.valtetor.adapter.main.cart.CartAdapter
import com.valtetor.bottomsheet.common.SuccessBottomSheet
import com.valtetor.bottomsheet.common.TwoButtonBottomSheet
import com.valtetor.data.model.data.CartProductData
import com.valtetor.ui.main.MainActivity
import com.valtetor.utils.extension.gone
import com.valtetor.utils.extension.visible
import com.valtetor.viewmodel.main.cart.CartViewModel

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class CartFragment : Hilt_CartFragment() {

    companion object {
        fun newInstance() = CartFragment()
    }

    /**
     * The check callbacks keep currentSelectedItems in step with the adapter's checkboxes.
     * remove() drops only the first equal element.
     */
    private val adapter = CartAdapter(ArrayList(), this, object : CartAdapter.OnItemCheckListener {
        override fun onItemCheck(item: CartProductData) {
            currentSelectedItems.add(item)
        }

        override fun onItemUncheck(item: CartProductData) {
            currentSelectedItems.remove(item)
        }

    })

    /**
     * Replaced with the list from the server on every successful basket load.
     */
    private var basketItems: ArrayList<CartProductData> = ArrayList()

    /**
     * Holds the items to delete. It is cleared after each basket load and after each delete batch
     * completes.
     */
    private val currentSelectedItems = ArrayList<CartProductData>()

    private lateinit var bottomSheetFragment: TwoButtonBottomSheet
    private lateinit var successSheetFragment: SuccessBottomSheet

    private val viewModel: CartViewModel by viewModels()
    /**
     * Counts delete replies, both success and error, that have arrived for the current batch. It
     * is compared against currentSelectedItems.size.
     */
    private var deletedItems = 0
    /**
     * Both flags make sure the amount and delete observers are attached at most once per fragment
     * instance.
     */
    private var amountObserved = false
    private var deleteObserved = false
    private var totalPrice = 0.0
    /**
     * Chooses the checkout screen. It is recomputed on every basket load.
     */
    private var canSendToTurkey = true

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_cart, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.rvProducts).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rvProducts).adapter = adapter
        // The request is sent before observing. LiveData still hands its latest value to an
        // observer when it attaches.
        viewModel.getBasket()

        observeLiveDataForGet()
        // If the view is recreated after a delete already ran, the delete observers are attached
        // again to the new viewLifecycleOwner.
        if (deleteObserved) {
            observeLiveDataForDelete()
        }

        // Calls adapter.deleteSelected() and shows the delete bar. The delete itself runs only
        // when rlDelete is tapped.
        requireView().findViewById<TextView>(R.id.tvDelete).setOnClickListener {
            adapter.deleteSelected()
            requireView().findViewById<RelativeLayout>(R.id.rlDelete).visible()
        }

        requireView().findViewById<RelativeLayout>(R.id.rlDelete).setOnClickListener {
            if (currentSelectedItems.size > 0) {
                showDeleteProductBottomSheet()
            } else {
                Toast.makeText(
                    context, "Lütfen silmek için ürün seçiniz.", Toast.LENGTH_SHORT
                ).show()
            }
        }

        // When every item has a weight, checkout opens Step1SelectTurkeyOrPostboxActivity.
        // Otherwise it opens CartPackagingActivity and passes the cart total as "totalPrice".
        requireView().findViewById<RelativeLayout>(R.id.rlBuy).setOnClickListener {
            if (canSendToTurkey) {
                val intent = Intent(context, Step1SelectTurkeyOrPostboxActivity::class.java)
                startActivity(intent)
            } else {
                val intent = Intent(context, CartPackagingActivity::class.java)
                intent.putExtra("totalPrice", totalPrice)
                startActivity(intent)
            }
        }
    }

    private fun showDeleteProductBottomSheet() {
        // The confirm action calls deleteProducts(), which also dismisses this sheet. That is why
        // the sheet is kept in a field.
        bottomSheetFragment = TwoButtonBottomSheet(
            getString(R.string.are_you_sure_to_delete_product),
            "",
            smallButtonClick = { deleteProducts() },
            smallButtonText = R.string.delete
        )
        bottomSheetFragment.show(childFragmentManager, bottomSheetFragment.tag)
    }

    /**
     * Sends one deleteProduct request for each selected item. The delete observers then count the
     * replies, so their count must be reset to 0 before the loop.
     */
    private fun deleteProducts() {
        if (!deleteObserved) {
            observeLiveDataForDelete()
            deleteObserved = true
        }
        deletedItems = 0
        for (i in 0 until currentSelectedItems.size) {
            viewModel.deleteProduct(currentSelectedItems[i].productId)
        }
        bottomSheetFragment.dismiss()
    }

    private fun observeLiveDataForGet() {
        viewModel.getBasketLiveData.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                totalPrice = 0.0
                canSendToTurkey = true
                // An unchecked cast, so data must be an ArrayList at runtime.
                basketItems = it.data as ArrayList<CartProductData>
                adapter.updateItemList(basketItems)
                if (basketItems.size > 0) {
                    // The total is read from the first item only. For example, a value of 42.5 is
                    // shown as "$ 42.5".
                    totalPrice = it.data!![0].totalPrice
                    requireView().findViewById<TextView>(R.id.tvTotal).text = "$ $totalPrice"
                    requireView().findViewById<LinearLayout>(R.id.llEmptyCart).gone()
                    requireView().findViewById<RelativeLayout>(R.id.rlBuy).visible()
                    requireView().findViewById<LinearLayout>(R.id.llCart).visible()

                    // A cart item without a weight switches checkout to the packaging screen
                    for (item in basketItems) {
                        if (item.weight == 0) {
                            canSendToTurkey = false
                            break
                        }
                    }

                } else {
                    requireView().findViewById<LinearLayout>(R.id.llEmptyCart).visible()
                    requireView().findViewById<RelativeLayout>(R.id.rlBuy).gone()
                    requireView().findViewById<LinearLayout>(R.id.llCart).gone()
                }
                // A fresh basket means earlier checkbox choices no longer apply.
                currentSelectedItems.clear()
            } else {
                println("nil")
            }
        })

        // A load error is shown to the user as an empty cart.
        viewModel.getBasketError.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                adapter.updateItemList(ArrayList())
                requireView().findViewById<LinearLayout>(R.id.llEmptyCart).visible()
                requireView().findViewById<RelativeLayout>(R.id.rlBuy).gone()
                requireView().findViewById<LinearLayout>(R.id.llCart).gone()
            }
        })

        // Assumes the host activity is a MainActivity. The cast throws otherwise.
        viewModel.screenLoading.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                if (it) {
                    (activity as MainActivity).showLoadingProgressBar()
                } else {
                    (activity as MainActivity).closeProgressBar()
                }
            }
        })
    }

    private fun observeLiveDataForAmount() {
        viewModel.editAmountLiveData.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                requireView().findViewById<TextView>(R.id.tvTotal).text =
                    it.data!!.replace("Sepetin Toplam Tutarı:", "$")
            } else {
                println("nil")
            }
        })

        viewModel.editAmountError.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                println("editAmountError.observe")
            }
        })
    }

    private fun observeLiveDataForDelete() {
        viewModel.deleteProductLiveData.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                // The batch is finished when the reply count reaches the number of selected items.
                // With 3 items selected, only the third reply reloads the basket, shows the
                // success sheet and resets the state.
                deletedItems++
                if (currentSelectedItems.size == deletedItems) {
                    successSheetFragment = SuccessBottomSheet(
                        getString(R.string.product_deleted), "", null, R.string.ok
                    )
                    viewModel.getBasket()
                    adapter.deleteUnselected()
                    requireView().findViewById<RelativeLayout>(R.id.rlDelete).gone()
                    successSheetFragment.show(
                        childFragmentManager,
                        successSheetFragment.tag
                    )
                    deletedItems = 0
                    currentSelectedItems.clear()
                }
            } else {
                println("nil")
            }
        })

        viewModel.deleteProductError.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                println("deleteProductError.observe")
                // Errors count toward the batch too, so a failed item still lets the batch finish.
                // In that case only the basket is reloaded and no success sheet is shown.
                deletedItems++
                if (currentSelectedItems.size == deletedItems) {
                    viewModel.getBasket()
                    deletedItems = 0
                    currentSelectedItems.clear()
                }
            }
        })
    }

    /**
     * Public so it can be called from outside the fragment. The amount observers are attached on
     * the first call.
     */
    fun editAmount(cartId: Long, productId: Long, amount: Int) {
        if (!amountObserved) {
            observeLiveDataForAmount()
            amountObserved = true
        }
        viewModel.editAmount(cartId, productId, amount)
    }

    fun askToDelete(item: CartProductData) {
        bottomSheetFragment = TwoButtonBottomSheet(
            item.name + " " + getString(R.string.are_you_sure_to_delete_product),
            "",
            smallButtonClick = {
                if (!currentSelectedItems.contains(item)) {
                    currentSelectedItems.add(item)
                }
                deleteProducts()
            },
            smallButtonText = R.string.delete
        )
        bottomSheetFragment.show(childFragmentManager, bottomSheetFragment.tag)
    }
}
