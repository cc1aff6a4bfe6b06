/*
 * Shows awards the user has already received, in a vertical list inside AwardsActivity. It shares
 * an activity-scoped view model, so results outlive this fragment's view. Observers are registered
 * when the view is created. The request itself is made on the first onResume, after those
 * observers exist. Results fill the adapter, the loading flag toggles the host's progress bar, and
 * errors are only logged.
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
import com.valtetor.adapter.main.profile.awards.PastAwardAdapter
import com.valtetor.utils.extension.gone
import com.valtetor.viewmodel.main.profile.awards.PastAwardsViewModel

class PastAwardsFragment : Fragment() {

    // Past awards are requested only on the first resume
    private var isItCalled = false
    private val adapter: PastAwardAdapter = PastAwardAdapter(arrayListOf())

    /**
     * One instance is shared across AwardsActivity and its fragments, so a recreated view is
     * re-rendered from the last stored result without a new request.
     */
    private val viewModel: PastAwardsViewModel by activityViewModels()

    companion object {
        fun newInstance() = PastAwardsFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(
            R.layout.fragment_past_awards,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.rvPastAwards).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rvPastAwards).adapter = adapter
        // Observing before the first onResume request ensures the loading state and result reach
        // this view.
        observeLiveData()
    }

    override fun onResume() {
        super.onResume()
        // The flag is a plain field, not saved state: a recreated fragment instance requests
        // again, while a resume or view recreation on the same instance does not.
        if (!isItCalled) {
            viewModel.getPastAwards()
            isItCalled = true
        }
    }

    private fun observeLiveData() {

        // Bound to viewLifecycleOwner, so observers go away with the view and do not duplicate on
        // recreation.
        viewModel.pastAwardsLiveData.observe(viewLifecycleOwner) {
            it?.let {
                println("pastAwardsLiveData.observe data size ${it.data!!.size}")
                println(it.data)
                adapter.updateAwardList(it.data!!)
                // The empty-state layout is only hidden here; an empty list leaves it as laid out.
                if (it.data!!.isNotEmpty()) {
                    requireView().findViewById<LinearLayout>(R.id.llNoPastAwards).gone()
                }
            } ?: kotlin.run { println("nil") }
        }

        viewModel.pastAwardsLoading.observe(viewLifecycleOwner) {
            // True shows the host's progress bar and false closes it, which requires the host to
            // be AwardsActivity.
            it?.let { if (it) (activity as AwardsActivity).showLoadingProgressBar() else (activity as AwardsActivity).closeProgressBar() }
        }

        viewModel.pastAwardsError.observe(viewLifecycleOwner) {
            // Errors are only logged; the list and empty state stay as they were.
            it?.let { println("pastAwardsError.observe") }
        }
    }
}
