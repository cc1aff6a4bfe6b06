/*
 * Shows the confirmation screen after a cargo order. It reads the selected packages and the total
 * from the hosting SendToTurkeyActivity, lists them in a RecyclerView, shows the total, and logs
 * an order-completed analytics event. Both buttons write a page value onto the activity and then
 * start the survey SDK and fire a survey event. Every read and write goes through a cast to
 * SendToTurkeyActivity, so the fragment only works inside that activity. inAppReview asks the Play
 * review API for a review flow and launches it once the request succeeds.
 */
package com.valtetor.ui.main.postbox.sendtoturkey

import android.os.Bundle
import android.util.Log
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
import com.valtetor.adapter.main.postbox.sendtoturkey.PackageAdapter
import com.valtetor.data.model.data.AmericaPackData
import com.valtetor.utils.analytics.AIAnalytics
import com.google.android.play.core.review.ReviewManagerFactory
import com.zendatec.wisebacksdk.WiseEvent

class SuccessFragment : Fragment() {

    companion object {
        fun newInstance(): SuccessFragment {
            return SuccessFragment()
        }
    }

    /**
     * Built empty when the fragment is constructed; it is attached to the list and filled with the
     * activity's items in onViewCreated.
     */
    private val adapter = PackageAdapter(arrayListOf(), this)
    private var allItems = listOf<AmericaPackData>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.send_to_turkey_success_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.rvProducts).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rvProducts).adapter = adapter

        // The cast throws ClassCastException if the fragment is hosted by any other activity; the
        // same holds for every cast below.
        allItems = (activity as SendToTurkeyActivity).currentSelectedItems
        adapter.updatePackList(allItems)

        // The total is shown as a dollar sign, a space, then the activity's totalAmount as a
        // string.
        requireView().findViewById<TextView>(R.id.tvTotal).text = "$ ${(activity as SendToTurkeyActivity).totalAmount}"

        // The two click handlers differ only in the page value they store on the activity before
        // opening the survey.
        requireView().findViewById<Button>(R.id.btnGoToTurkey).setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                (activity as SendToTurkeyActivity).page = 1.2
                openSurvey()
            }
        })

        requireView().findViewById<RelativeLayout>(R.id.rlContinue).setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                (activity as SendToTurkeyActivity).page = 0.0
                openSurvey()
            }
        })

        // This runs on every view creation, so recreating the view (for example coming back from
        // the back stack) logs the completion event again.
        AIAnalytics.getInstance(requireContext()).cargoOrderCompleted((activity as SendToTurkeyActivity).totalAmount)
    }

    fun inAppReview() {
        val manager = ReviewManagerFactory.create(requireActivity())
        val request = manager.requestReviewFlow()
        // requestReviewFlow is asynchronous; the review is launched only from this callback, with
        // the ReviewInfo it returns, and a failed request is just logged.
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val reviewInfo = task.result
                val flow = manager.launchReviewFlow(requireActivity(), reviewInfo)
                flow.addOnCompleteListener {

                }
            } else {
                // There was some problem, log or handle the error code.
                Log.d("Error: ", task.exception.toString())
            }
        }
    }

    /**
     * Initialises the survey SDK with the zendatec_fragment container and a host read from the
     * valtetor.survey.host system property (default sdk.wbck.me), then fires the
     * order_success_android event.
     */
    private fun openSurvey() {
        // The survey SDK is initialized on every click, right before each call. Surveys load into
        // the zendatec_fragment container.
        WiseEvent.initialize(
            requireContext(),
            "YOUR_ZENDATEC_APP_ID",
            R.id.zendatec_fragment,                       // a fragment where all surveys will be loaded "WebView"
            System.getProperty("valtetor.survey.host", "sdk.wbck.me")!!                                     // application domain
        )

        // The event is sent with an empty parameter map.
        WiseEvent.call("order_success_android",
            HashMap<String, String>())
    }
}
