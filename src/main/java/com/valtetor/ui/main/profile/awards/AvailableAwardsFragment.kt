/*
 * Shows the awards the user can still get, in a vertical list inside AwardsActivity. Its view
 * model is scoped to the host activity, so it outlives this fragment's view. Each time the view is
 * created, the fragment sets up the list, asks the view model for data, and then observes three
 * streams. Results fill the adapter. The loading flag drives the host's progress bar. Errors are
 * only logged.
 */
package com.valtetor.ui.main.profile.awards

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
import com.valtetor.adapter.main.profile.awards.AvailableAwardAdapter
import com.valtetor.utils.extension.gone
import com.valtetor.viewmodel.main.profile.awards.AvailableAwardsViewModel

class AvailableAwardsFragment : Fragment() {

    /**
     * The adapter is created once per fragment instance with an empty list and is reused if the
     * view is recreated; rows arrive later through updateAwardList.
     */
    private val adapter: AvailableAwardAdapter = AvailableAwardAdapter(arrayListOf())

    /**
     * activityViewModels shares one instance across AwardsActivity and its fragments, so the last
     * result survives this fragment's view being destroyed.
     */
    private val viewModel: AvailableAwardsViewModel by activityViewModels()

    companion object {
        fun newInstance() = AvailableAwardsFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(
            R.layout.fragment_available_awards,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.rvAvailableAwards).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rvAvailableAwards).adapter = adapter
        // Requested on every view creation, unlike PastAwardsFragment, which requests only once
        // per instance.
        viewModel.getAvailableAwards()
        observeLiveData()
    }

    private fun observeLiveData() {

        // Bound to viewLifecycleOwner, so observers are removed with the view and a recreated view
        // does not stack duplicates.
        viewModel.availableAwardsLiveData.observe(viewLifecycleOwner) {
            it?.let {
                println("availableAwardsLiveData.observe data size ${it.data!!.size}")
                println(it.data)
                adapter.updateAwardList(it.data!!)
                // The empty-state layout is only hidden here; an empty list leaves it as the
                // layout defines it.
                if (it.data!!.isNotEmpty()) {
                    requireView().findViewById<LinearLayout>(R.id.llNoAvailableAwards).gone()
                }
            } ?: kotlin.run { println("nil") }
        }

        viewModel.availableAwardsLoading.observe(viewLifecycleOwner) {
            // True shows the host's progress bar and false closes it, which requires the host to
            // be AwardsActivity.
            it?.let { if (it) (activity as AwardsActivity).showLoadingProgressBar() else (activity as AwardsActivity).closeProgressBar() }
        }

        viewModel.availableAwardsError.observe(viewLifecycleOwner) {
            it?.let { println("availableAwardsError.observe") }
        }
    }
}
