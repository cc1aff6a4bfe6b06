/*
 * Holds no state or arguments: newInstance only calls the constructor, and the view is one
 * inflated layout.
 */
package com.valtetor.ui.main.postbox.sendtoturkey

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.valtetor.R

/**
 * Shows the shipping-assurance terms; opened from PricesFragment's read button.
 */
class AssuranceFragment : Fragment() {

    companion object {
        fun newInstance() = AssuranceFragment()
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.send_to_turkey_assurance_fragment, container, false)
}
