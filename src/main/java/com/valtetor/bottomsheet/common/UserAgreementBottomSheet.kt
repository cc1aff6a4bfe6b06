/*
 * Shows one of three legal texts in a bottom sheet, chosen by type: 0 for the e-commerce
 * agreement, 1 for the terms of use and 2 for the privacy policy. The title and body both come
 * from string resources parsed as HTML. The single large button only dismisses the sheet.
 */
package com.valtetor.bottomsheet.common

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.valtetor.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * All constructor parameters have defaults, so Kotlin also provides a no-argument constructor. A
 * sheet recreated by the system therefore falls back to type 0.
 */
class UserAgreementBottomSheet(private val type: Int = 0): BottomSheetDialogFragment() {
    private var fragmentView: View? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        fragmentView = inflater.inflate(R.layout.modal_bottom_sheet_user_agreement, container, false)
        return fragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // Any other type matches no branch and leaves the layout's own title and text in place.
        when(type)
        {
            0 -> {
                // The one-argument Html.fromHtml is used on every API level here, with no version
                // check.
                requireView().findViewById<TextView>(R.id.tvTitle).text = Html.fromHtml(getString(R.string.e_commerce_agreement_title))
                requireView().findViewById<TextView>(R.id.tvText).text = Html.fromHtml(getString(R.string.e_commerce_agreement))
            }
            1 -> {
                requireView().findViewById<TextView>(R.id.tvTitle).text = Html.fromHtml(getString(R.string.terms_of_use))
                requireView().findViewById<TextView>(R.id.tvText).text = Html.fromHtml(getString(R.string.terms_and_conditions))
            }
            2 -> {
                requireView().findViewById<TextView>(R.id.tvTitle).text = Html.fromHtml(getString(R.string.privacy_policy_title))
                requireView().findViewById<TextView>(R.id.tvText).text = Html.fromHtml(getString(R.string.privacy_policy))
            }
        }
        // No caller listener is accepted, so this button can only close the sheet.
        requireView().findViewById<RelativeLayout>(R.id.rlBigButton).setOnClickListener{
            dismiss()
        }
    }
}
