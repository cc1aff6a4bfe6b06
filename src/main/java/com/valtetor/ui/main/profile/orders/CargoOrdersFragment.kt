/*
 * Shows the user's cargo packs as a list inside the orders screen. When the view is created it
 * asks an activity-scoped view model for the packs, attaches a RecyclerView to a long-lived
 * adapter, and then observes three LiveData streams. Pack data refills the adapter and toggles an
 * empty-list placeholder, the loading flag drives the host activity's progress bar, and errors are
 * only logged. Two public methods let other code open a pack's detail screen or view a link in a
 * browser.
 */
package com.valtetor.ui.main.profile.orders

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
import com.valtetor.adapter.main.profile.orders.CargoItemsAdapter
import com.valtetor.bottomsheet.main.postbox.TurkeyPackDetailsBottomSheet
import com.valtetor.data.model.data.TurkeyPackData
import com.valtetor.utils.extension.gone
import com.valtetor.utils.extension.visible
import com.valtetor.viewmodel.main.profile.orders.CargoOrdersViewModel

class CargoOrdersFragment : Fragment() {

    /**
     * activityViewModels returns the instance owned by the host activity, so every fragment of
     * that activity using this delegate shares the same loaded data.
     */
    private val viewModel: CargoOrdersViewModel by activityViewModels()
    /**
     * Holds the latest non-null list from the view model and stays empty until the first emission.
     */
    private var allItems: List<TurkeyPackData> = listOf()
    /**
     * Built once per fragment instance with an empty list and a reference to this fragment, so it
     * outlives view re-creation and is reattached in onViewCreated.
     */
    private val adapter = CargoItemsAdapter(arrayListOf(), this)

    companion object {
        fun newInstance(): CargoOrdersFragment {
            return CargoOrdersFragment()
        }
    }

    private var bottomSheetFragment: TurkeyPackDetailsBottomSheet? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_orders_cargo, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The request can go out before the observers attach, because LiveData hands its latest
        // value to each new observer.
        viewModel.getTurkeyPacks()
        requireView().findViewById<RecyclerView>(R.id.rvOlds).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rvOlds).adapter = adapter
        observeLiveData()

    }


    private fun observeLiveData() {
        // Binding to viewLifecycleOwner stops delivery once the view is destroyed, so the
        // requireView calls below only run while a view exists.
        viewModel.turkeyPacksLiveData.observe(viewLifecycleOwner) { turkeyPacks ->
            if (turkeyPacks != null) {
                allItems = turkeyPacks.data!!
                adapter.updatePackList(allItems)
                // The placeholder is shown only for an empty list and hidden for any other list.
                if (allItems.isEmpty())
                    requireView().findViewById<LinearLayout>(R.id.llNoPackage).visible()
                else
                    requireView().findViewById<LinearLayout>(R.id.llNoPackage).gone()
            } else {
                println("nil")
            }
        }
        // A null value is ignored. True shows the progress bar and false closes it, and the host
        // activity must be a MyOrdersActivity for either call.
        viewModel.turkeyPacksLoading.observe(viewLifecycleOwner) {
            if (it != null) {
                if (it)
                    (activity as MyOrdersActivity).showLoadingProgressBar()
                else
                    (activity as MyOrdersActivity).closeProgressBar()
            }
        }
        viewModel.turkeyPacksError.observe(viewLifecycleOwner) { errorMessage ->
            if (errorMessage != null) {
                println("turkeyPacksError.observe")
            }
        }
    }

    /**
     * The pack travels under the key "details", so TurkeyPackData has to match putExtra's
     * Serializable or Parcelable overloads.
     */
    fun seeDetails(pack: TurkeyPackData) {
        val intent = Intent(requireActivity(), CargoOrderDetailActivity::class.java)
        intent.putExtra("details", pack)
        startActivity(intent)
    }

    fun openBrowser(url: String) {
        val webpage: Uri = Uri.parse(url)
        val webSite: Uri = if (!url.startsWith("http://") && !url.startsWith("https://")) {
            Uri.parse("http://$url")
        } else {
            webpage
        }
        val intent = Intent(Intent.ACTION_VIEW, webSite)
        startActivity(intent)
    }
}
