/*
 * Shows the user's expected packs from a view model shared with the activity, and lets the user
 * add, edit or delete them. onViewCreated sets up the list and the add button, asks for the packs,
 * then registers the observers. Tapping a row's detail sheet either sends an update or opens a
 * delete confirmation. The update and delete result observers show a success sheet, close the
 * detail sheet, reload the list and clear the result. The list observer also writes the item count
 * into the parent PostBoxFragment, so this fragment has to sit inside one.
 */
package com.valtetor.ui.main.postbox

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valtetor.R
import com.valtetor.adapter.main.postbox.ExpectedPackAdapter
import com.valtetor.bottomsheet.common.SuccessBottomSheet
import com.valtetor.bottomsheet.common.TwoButtonBottomSheet
import com.valtetor.bottomsheet.main.postbox.ExpectedPackDetailsBottomSheet
import com.valtetor.data.model.data.ExpectedPackData
import com.valtetor.ui.main.MainActivity
import com.valtetor.utils.extension.gone
import com.valtetor.utils.extension.visible
import com.valtetor.viewmodel.main.postbox.ExpectedPacksViewModel

class ExpectedFragment : Fragment() {
    /**
     * Scoped to the activity, so results outlive this fragment's view; that is why consumed
     * results are set back to null.
     */
    private val viewModel: ExpectedPacksViewModel by activityViewModels()
    private lateinit var successSheetFragment: SuccessBottomSheet
    private lateinit var deleteBottomSheetFragment: TwoButtonBottomSheet
    private lateinit var bottomSheetFragment: ExpectedPackDetailsBottomSheet
    /**
     * Set only by the add button and cleared in onResume, so the list reloads after returning from
     * CreatePackActivity but not on every resume.
     */
    private var isAdd = false
    private val adapter = ExpectedPackAdapter(ArrayList(), this)

    companion object {
        fun newInstance() = ExpectedFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_box_expected, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.rvWaitingPacks).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rvWaitingPacks).adapter = adapter
        requireView().findViewById<RelativeLayout>(R.id.rlAddNewOrder).setOnClickListener {
            // Set before startActivity so the onResume that follows the create screen sees it.
            isAdd = true
            startActivity(
                Intent(context, CreatePackActivity::class.java)
            )
        }
        // Called before the observers are registered; LiveData hands its latest value to an
        // observer once it becomes active, so a quick result is not lost.
        viewModel.getExpectedPacks()
        observeLiveData()
    }

    override fun onResume() {
        super.onResume()
        // After add, then back: isAdd is true, it is cleared and the packs are fetched once. Any
        // later resume with isAdd false does nothing.
        if (isAdd) {
            isAdd = false
            viewModel.getExpectedPacks()
        }
    }

    /**
     * The big button reads the sheet's edit fields when it is clicked, so the text the user typed
     * is sent. The pack's id and date are passed on unchanged.
     */
    fun showExpectedPackDetailsBottomSheet(pack: ExpectedPackData, type: String) {
        // Kept in a field because the update and delete result observers dismiss this sheet.
        bottomSheetFragment = ExpectedPackDetailsBottomSheet(
            pack = pack,
            type = type,
            smallButtonClick = { showDeletePackBottomSheet(pack) },
            bigButtonClick = {
                viewModel.updatePack(
                    pack.packetId,
                    bottomSheetFragment.viewEtContent!!.text.toString(),
                    pack.date,
                    bottomSheetFragment.viewEtNote!!.text.toString(),
                    bottomSheetFragment.viewEtSender!!.text.toString(),
                    bottomSheetFragment.viewEtTracingCompany!!.text.toString(),
                    bottomSheetFragment.viewEtTracingCode!!.text.toString()
                )
            }
        )
        bottomSheetFragment.show(childFragmentManager, bottomSheetFragment.tag)
    }

    private fun showDeletePackBottomSheet(pack: ExpectedPackData) {
        // For a pack whose sender is "X", the detail reads "<delete text>: X. <are you sure
        // text>".
        deleteBottomSheetFragment = TwoButtonBottomSheet(
            title = getString(R.string.delete_pack),
            detail = getString(R.string.this_pack_will_be_deleted) + ": " + pack.sender + ". " + getString(R.string.are_you_sure),
            smallButtonText = R.string.delete_underline,
            smallButtonClick = { deletePack(packId = pack.packetId) }
        )
        deleteBottomSheetFragment.show(childFragmentManager, deleteBottomSheetFragment.tag)
    }

    private fun deletePack(packId: Long) {
        viewModel.deletePack(packId)
        // Closes only the confirmation; the detail sheet stays open until deletePackLiveData
        // reports success.
        deleteBottomSheetFragment.dismiss()
    }

    private fun observeLiveData() {

        viewModel.expectedPacksLiveData.observe(viewLifecycleOwner) {
            if (it != null) {
                println("expectedPacksLiveData.observe data size ${it.data!!.size}")
                // Shown in reverse of the order received: [a, b, c] is listed as c, b, a. The
                // count passed to the parent is taken after this update.
                adapter.updatePackList(it.data!!.reversed())
                (parentFragment as PostBoxFragment).expectedPackCount = adapter.itemCount
                // An empty list shows the no-package layout, and a non-empty list hides it.
                if (it.data!!.isEmpty()) {
                    requireView().findViewById<LinearLayout>(R.id.llNoPackage).visible()
                } else
                    requireView().findViewById<LinearLayout>(R.id.llNoPackage).gone()
            } else {
                println("nil")
            }
        }

        viewModel.screenLoading.observe(viewLifecycleOwner) {
            // A null value is ignored. true shows MainActivity's progress bar and false closes it.
            it?.let {
                if (it) (activity as MainActivity).showLoadingProgressBar()
                else (activity as MainActivity).closeProgressBar()
            }
        }

        // Errors are only logged here; nothing on screen changes.
        viewModel.expectedPacksError.observe(viewLifecycleOwner) {
            if (it != null) {
                println("expectedPacksError.observe")
            }
        }

        viewModel.deletePackLiveData.observe(viewLifecycleOwner) {
            if (it != null) {
                println("deletePackLiveData.observe")
                successSheetFragment = SuccessBottomSheet(
                    getString(R.string.product_deleted),
                    "",
                    null,
                    R.string.ok
                )
                successSheetFragment.show(childFragmentManager, successSheetFragment.tag)
                bottomSheetFragment.dismiss()
                // Fetches again so the deleted pack drops out of the list.
                viewModel.getExpectedPacks()
                // Consumed here, so a later view of this activity-scoped model does not replay it.
                viewModel.deletePackLiveData.value = null
            } else {
                println("nil")
            }
        }

        viewModel.deletePackError.observe(viewLifecycleOwner) {
            if (it != null) {
                println("deletePackError.observe")
            }
        }

        viewModel.updatePackLiveData.observe(viewLifecycleOwner) {
            if (it != null) {
                println("updatePackLiveData.observe")
                successSheetFragment = SuccessBottomSheet(
                    getString(R.string.product_updated),
                    "",
                    null,
                    R.string.ok
                )
                successSheetFragment.show(childFragmentManager, successSheetFragment.tag)
                bottomSheetFragment.dismiss()
                // Same sequence as the delete result: confirm, close the detail sheet, refresh,
                // then clear the value.
                viewModel.getExpectedPacks()
                viewModel.updatePackLiveData.value = null
            } else {
                println("nil")
            }
        }

        viewModel.updatePackError.observe(viewLifecycleOwner) {
            if (it != null) {
                println("updatePackError.observe")
            }
        }

    }


}
