/*
 * Renders one page of the tutorial. getInstance stores a page position in the fragment arguments.
 * onViewCreated reads that position back and uses it to pick a title and a detail from two
 * parallel string arrays.
 */
package com.valtetor.ui.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.valtetor.R
import com.valtetor.viewmodel.login.PreLoginViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class TutorialFragment : Fragment() {

    /**
     * Scoped to the host activity, so every tutorial page shares one PreLoginViewModel instance.
     */
    private val viewModel: PreLoginViewModel by activityViewModels()
    private lateinit var tutorialTitles: Array<String>
    private lateinit var tutorialDetails: Array<String>

    companion object {
        const val ARG_POSITION = "position"

        // The position must be a valid index into both tutorial_titles and tutorial_details. For
        // example, position 2 shows the third entry of each array.
        fun getInstance(position: Int): Fragment {
            val fragment = TutorialFragment()

            val bundle = Bundle()
            bundle.putInt(ARG_POSITION, position)
            fragment.arguments = bundle

            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_tutorial, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // requireArguments throws if the fragment was created without arguments, as happens when
        // getInstance is bypassed.
        val position = requireArguments().getInt(ARG_POSITION)

        tutorialTitles = resources.getStringArray(R.array.tutorial_titles)
        tutorialDetails = resources.getStringArray(R.array.tutorial_details)

        // An out-of-range position throws here, since both arrays are indexed directly.
        requireView().findViewById<TextView>(R.id.tvTitle).text = tutorialTitles[position]
        requireView().findViewById<TextView>(R.id.tvDetail).text = tutorialDetails[position]
    }

    /**
     * These lifecycle overrides only call through to the superclass.
     */
    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }
}
