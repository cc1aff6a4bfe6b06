/*
 * Shows the user's product list inside CompleteBfmActivity and lets them edit or delete an item
 * through bottom sheets, or carry a note on to the next step. onViewCreated asks BfmListViewModel
 * for the list, and the list observer copies the result into the adapter and into the activity's
 * items. showEditBfmBottomSheet opens an edit sheet for one product, which leads either to an
 * update request or to a delete confirmation sheet. The update and delete observers are added only
 * on first use, guarded by two flags. Every activity access casts the host to CompleteBfmActivity,
 * so this fragment works only inside that activity.
 */
package com.valtetor.ui.main.bfm

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valtetor.R
import com.valtetor.adapter.main.bfm.BfmListAdapter
import com.valtetor.bottomsheet.common.SuccessBottomSheet
import com.valtetor.bottomsheet.common.TwoButtonBottomSheet
import com.valtetor.bottomsheet.main.bfm.BfmProductEditBottomSheet
import com.valtetor.data.model.data.BfmProductData
import com.valtetor.data.model.data.CurrentUserData
import com.valtetor.utils.AppPreferences
import com.valtetor.utils.aienum.UsaCargoOption
import com.valtetor.viewmodel.main.bfm.BfmListViewModel
import com.google.android.material.textfield.TextInputEditText
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class BfmListFragment : Hilt_BfmListFragment() {

    companion object {
        fun newInstance() = BfmListFragment()
    }

    /**
     * These flags stop repeated button presses from adding duplicate observers. deleteObserved is
     * reset in onViewCreated because the delete observers are bound to viewLifecycleOwner and end
     * with the view. updateObserved is never reset, since the update observers use the fragment
     * itself as owner.
     */
    private var updateObserved = false
    private var deleteObserved = false
    /**
     * The adapter starts empty and is filled by the list observer. It receives this fragment as
     * its second argument.
     */
    val adapter = BfmListAdapter(arrayListOf(), this)
    /**
     * These sheets are assigned only when shown. The delete path can only be reached from the edit
     * sheet and then the confirmation sheet, so all three are set before the delete observer
     * dismisses them.
     */
    lateinit var successSheetFragment: SuccessBottomSheet
    lateinit var editBfmSheetFragment: BfmProductEditBottomSheet
    lateinit var bottomSheetFragment: TwoButtonBottomSheet
    var userData: CurrentUserData? = null
    var position = 0

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.complete_bfm_list_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //Add Product Button
        requireView().findViewById<Button>(R.id.btnAddProduct).setOnClickListener {
            // Adding a product leaves this flow. It starts BfmActivity and finishes the host
            // activity.
            val intent = Intent(activity, BfmActivity::class.java)
            startActivity(intent)
            (activity as CompleteBfmActivity).finish()
        }

        //User Data
        userData = AppPreferences.getUserData()

        //Recycler View
        requireView().findViewById<RecyclerView>(R.id.rvProducts).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rvProducts).adapter = adapter

        //GET BFM PRODUCT
        viewModel.getBfmProductList()

        // The list, error and loading observers are added once per view, bound to
        // viewLifecycleOwner.
        observeLiveDataForGet()
        deleteObserved = false

        //Confirm Button
        requireView().findViewById<RelativeLayout>(R.id.rlContinue).setOnClickListener {
            (activity as CompleteBfmActivity).note = requireView().findViewById<TextInputEditText>(R.id.etNote).text.toString()
            (activity as CompleteBfmActivity).loadSecondFragment()
        }

        // Restores the note stored in the activity, so text typed before moving on reappears. The
        // continue button saves it back before loading the second fragment.
        requireView().findViewById<TextInputEditText>(R.id.etNote).setText((activity as CompleteBfmActivity).note)
    }

    //----- Get Products
    private fun observeLiveDataForGet() {
        // The `!!` on data means a non-null response whose data is null throws here.
        viewModel.getBfmProductListLiveData.observe(viewLifecycleOwner, Observer {
            if (it != null) {

                (activity as CompleteBfmActivity).items = it.data!!
                adapter.updateItemList(it.data!!)
            } else {
                println("nil")
            }
        })
        // On any list error, the list shown is cleared rather than left stale.
        viewModel.getBfmProductListError.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                println("getBfmProductListError.observe")
                adapter.updateItemList(emptyList())
            }
        })
        // The loading flag drives the host activity's progress bar. Null values are ignored.
        viewModel.screenLoading.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                if (it) {
                    (activity as CompleteBfmActivity).showLoadingProgressBar()
                } else {
                    (activity as CompleteBfmActivity).closeProgressBar()
                }
            }
        })
    }

    //----- Delete Product
    private fun observeLiveDataForDelete() {
        viewModel.deleteProductLiveData.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                (activity as CompleteBfmActivity).items = adapter.itemList
                // The adapter still holds the deleted item at this point, because the list is
                // refreshed only afterwards. For example, with 3 items shown, a bfmCount of 2 is
                // saved to preferences.
                userData!!.bfmCount = adapter.itemCount - 1
                AppPreferences.setUserData(userData)


                // If the deleted item was the only one, the success sheet's button finishes the
                // activity and the list is emptied locally. Otherwise no callback is given and the
                // list is fetched again.
                if (adapter.itemCount == 1) {
                    successSheetFragment = SuccessBottomSheet(
                            getString(R.string.product_deleted),
                            "",
                            {
                                (activity as CompleteBfmActivity).finish()
                            },
                            R.string.ok
                    )

                    adapter.updateItemList(arrayListOf())
                } else {
                    successSheetFragment = SuccessBottomSheet(
                            getString(R.string.product_deleted),
                            "",
                            null,
                            R.string.ok
                    )
                    viewModel.getBfmProductList()
                }


                // The success sheet is shown first, then the confirmation and edit sheets are
                // closed.
                successSheetFragment.show(childFragmentManager, successSheetFragment.tag)
                bottomSheetFragment.dismiss()
                editBfmSheetFragment.dismiss()
                // Consumed here, so observers added for a recreated view do not get it again.
                viewModel.deleteProductLiveData.value = null


            } else {
                println("nil")
            }
        })
        viewModel.deleteProductError.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                println("deleteProductError.observe")
            }
        })
    }

    //----- Update Product
    private fun observeLiveDataForUpdate() {
        // The owner here is the fragment, not viewLifecycleOwner. These observers therefore
        // outlive a recreated view, which is why updateObserved is kept across onViewCreated
        // calls.
        viewModel.updateBfmProductLiveData.observe(this, Observer {
            if (it != null) {
                println("updateBfmProductLiveData.observe")
                // Refetches so the edited values appear in the list.
                viewModel.getBfmProductList()

                successSheetFragment = SuccessBottomSheet(
                        getString(R.string.product_updated),
                        "",
                        null,
                        R.string.ok
                )

                successSheetFragment.show(childFragmentManager, successSheetFragment.tag)
                editBfmSheetFragment.dismiss()
            } else {
                println("nil")
            }
        })
        viewModel.updateBfmProductError.observe(this, Observer {
            if (it != null) {
                println("updateBfmProductError.observe")
            }
        })
    }

    /**
     * Deletion happens only when the user presses the delete button on this confirmation sheet.
     */
    private fun showDeleteProductBottomSheet(id: Long) {

        bottomSheetFragment = TwoButtonBottomSheet(
                getString(R.string.are_you_sure_to_delete_product),
                "",
                smallButtonText = R.string.delete,
                smallButtonClick = {
                    deleteProduct(id)
                }
        )
        bottomSheetFragment.show(childFragmentManager, bottomSheetFragment.tag)

    }

    private fun deleteProduct(id: Long) {
        // The delete observers must exist before the request is sent, so that the result is
        // caught.
        if (!deleteObserved) {
            observeLiveDataForDelete()
            deleteObserved = true
        }

        viewModel.deleteProduct(id)
        bottomSheetFragment.dismiss()
    }

    /**
     * Records the position, then opens an edit sheet for the product. Its small button opens the
     * delete confirmation. Its big button first adds the update observers once, then maps the
     * cargo option field's text to a UsaCargoOption and sends the link, content, option and
     * product to the view model. The field text must match one of the three labels exactly: any
     * other text gives null, and `selection!!` then throws before the request is made.
     */
    fun showEditBfmBottomSheet(product: BfmProductData, currentPosition: Int) {
        position = currentPosition
        editBfmSheetFragment = BfmProductEditBottomSheet(
                pack = product,
                smallButtonClick = {
                    showDeleteProductBottomSheet(product.productId)
                },
                bigButtonClick = {
                    if (!updateObserved) {
                        observeLiveDataForUpdate()
                        updateObserved = true
                    }

                    val selection = when (editBfmSheetFragment.viewEtTracingType!!.text.toString()) {
                        "Standart (4-7 G\u00fcn)" -> UsaCargoOption.STANDARD
                        "Express (2-3 G\u00fcn)" -> UsaCargoOption.EXPRESS
                        "Ultra (Ertesi G\u00fcn)" -> UsaCargoOption.TOMORROW
                        else -> null
                    }

                    viewModel.updateBfmProduct(
                            editBfmSheetFragment.viewEtLink!!.text.toString(),
                            editBfmSheetFragment.viewEtContent!!.text.toString(),
                            selection!!,
                            product
                    )

                },
        )

        // The sheet is attached to childFragmentManager, like the other sheets here.
        editBfmSheetFragment.show(childFragmentManager, editBfmSheetFragment.tag)

    }

    //create a viewModel instance
    private val viewModel: BfmListViewModel by viewModels()

}
