/*
 * Shows the finished order: it zeroes the stored user's bfmCount, lists the activity's items and
 * total, and reports the completion to analytics on first creation only. Both buttons set the
 * activity's page, 2 for btnOrders and 0 for rlContinue, and then open a survey through WiseEvent.
 * All order data is read from the hosting CompleteBfmActivity, so this fragment only works when
 * attached to that activity.
 */
package com.valtetor.ui.main.bfm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valtetor.R
import com.valtetor.adapter.main.bfm.BfmListAdapter
import com.valtetor.data.model.data.CurrentUserData
import com.valtetor.utils.AppPreferences
import com.valtetor.utils.analytics.AIAnalytics
import com.zendatec.wisebacksdk.WiseEvent

class BfmSuccessFragment: Fragment() {

    /**
     * Starts empty with the fragment; its list is filled from the activity's items in
     * onViewCreated.
     */
    private val adapter = BfmListAdapter(ArrayList(), null)
    private var userData: CurrentUserData? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.complete_bfm_success_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reads the stored user, sets bfmCount to 0 and writes it back; the !! throws if no user
        // is stored.
        userData = AppPreferences.userData
        userData!!.bfmCount = 0
        AppPreferences.userData = userData

        requireView().findViewById<RecyclerView>(R.id.rvProducts).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rvProducts).adapter = adapter

        adapter.updateItemList((requireActivity() as CompleteBfmActivity).items)

        // Shows the total the price step stored on the activity.
        requireView().findViewById<TextView>(R.id.tvPrice).text = "$ ${(requireActivity() as CompleteBfmActivity).totalAmount}"

        requireView().findViewById<Button>(R.id.btnOrders).setOnClickListener {
            (requireActivity() as CompleteBfmActivity).page = 2
            openSurvey()
        }
        requireView().findViewById<RelativeLayout>(R.id.rlContinue).setOnClickListener {
            (requireActivity() as CompleteBfmActivity).page = 0
            openSurvey()
        }

        // Runs only on the first creation, so a view restored from saved state does not report the total again.
        if (savedInstanceState == null) {
            AIAnalytics.getInstance(requireContext()).bfmCompleted((requireActivity() as CompleteBfmActivity).totalAmount)
        }
    }

    private fun openSurvey() {
        // Initialised on each tap, binding the survey to the R.id.zendatec_fragment container
        // before the event is fired.
        WiseEvent.initialize(
            requireContext(),
            "YOUR_ZENDATEC_APPLICATION_TOKEN",
            R.id.zendatec_fragment,
            System.getProperty("valtetor.survey.host", "sdk.wbck.me")!!
        )
        // Fires the bfm_success_android event with no attributes; the two button handlers differ
        // only in the page value they set before this.
        WiseEvent.call("bfm_success_android", hashMapOf<String, String>())
    }

    companion object {
        fun newInstance() = BfmSuccessFragment()
    }
}
