/*
 * Lists Turkey packs loaded through a view model shared with the host activity. Taps on those
 * packs can lead to a details bottom sheet, a detail activity or the browser. onViewCreated
 * requests the load, attaches the adapter, then observes three LiveData streams. The pack list
 * refreshes the adapter and toggles an empty-state layout, the loading flag drives the host's
 * progress bar, and errors are only logged.
 */
package com.valtetor.ui.main.postbox

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valtetor.R
import com.valtetor.adapter.main.postbox.TurkeyPackAdapter
import com.valtetor.bottomsheet.main.postbox.TurkeyPackDetailsBottomSheet
import com.valtetor.data.model.data.TurkeyPackData
import com.valtetor.ui.main.MainActivity
import com.valtetor.ui.main.profile.orders.CargoOrderDetailActivity
import com.valtetor.utils.extension.gone
import com.valtetor.utils.extension.visible
import com.valtetor.viewmodel.main.postbox.TurkeyPacksViewModel

class TurkeyFragment : Fragment() {

    /**
     * Scoped to the activity, so the same instance outlives this fragment's view and is shared
     * with other fragments of that activity.
     */
    private val viewModel: TurkeyPacksViewModel by activityViewModels()
    private lateinit var bottomSheetFragment: TurkeyPackDetailsBottomSheet
    private var allItems: List<TurkeyPackData> = emptyList()
    private val adapter = TurkeyPackAdapter(arrayListOf(), this)

    companion object {
        fun newInstance(): TurkeyFragment {
            val fragment = TurkeyFragment()
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_box_turkey, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // The load is requested before observers are attached; LiveData still hands its latest
        // value to an observer once it becomes active.
        viewModel.getTurkeyPacks();

        requireView().findViewById<RecyclerView>(R.id.rvTurkeyPacks).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rvTurkeyPacks).adapter = adapter

        observeLiveData()
    }

    private fun observeLiveData() {

        viewModel.turkeyPacksLiveData.observe(viewLifecycleOwner) { responseData ->
            if (responseData != null) {
                // Both this line and the next throw if the response carries null data.
                println("turkeyPacksLiveData.observe data size ${responseData.data!!.size}")
                println(responseData.data)
                allItems = responseData.data!!
                adapter.updatePackList(allItems)
                // An empty list shows the llNoPackage layout, and any other list hides it.
                if (allItems.isEmpty()) {
                    requireView().findViewById<LinearLayout>(R.id.llNoPackage).visible()
                } else {
                    requireView().findViewById<LinearLayout>(R.id.llNoPackage).gone()
                }
            } else {
                println("nil")
            }
        }

        viewModel.turkeyPacksLoading.observe(viewLifecycleOwner) {
            if (it != null) {
                // Null values are ignored; the cast requires the host to be MainActivity.
                if (it) (activity as MainActivity).showLoadingProgressBar() else (activity as MainActivity).closeProgressBar()
            }
        }

        viewModel.turkeyPacksError.observe(viewLifecycleOwner) { responseData ->
            if (responseData != null) {
                println("turkeyPacksError.observe")
            }
        }
    }

    fun showTurkeyPackDetailsBottomSheet(pack: TurkeyPackData) {
        // A new sheet is built on each call, and the field keeps only the latest one.
        bottomSheetFragment = TurkeyPackDetailsBottomSheet(pack, this)
        bottomSheetFragment.show(childFragmentManager, bottomSheetFragment.tag)
    }

    fun seeDetails(pack: TurkeyPackData) {
        val intent = Intent(requireActivity(), CargoOrderDetailActivity::class.java).apply {
            // The pack travels under the key "details".
            putExtra("details", pack)

        }
        startActivity(intent)
    }

    fun openBrowser(url: String) {
        val uri: Uri = Uri.parse(url)
        val p = if (url.startsWith("http://") || url.startsWith("https://"))
            uri
        else
            Uri.parse("http://$url")
        val intent = Intent(Intent.ACTION_VIEW, p)
        startActivity(intent)
    }

}
