/*
 * Shows a success message in a bottom sheet with a title, a detail line and one large button whose
 * label defaults to R.string.homepage. Constructor values are applied in initView after the
 * modal_bottom_sheet_for_success layout is inflated. The button runs the given listener, or
 * dismisses the sheet when none is passed.
 */
package com.valtetor.bottomsheet.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.valtetor.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class SuccessBottomSheet(
    private val title: String,
    private val detail: String,
    private val bigButtonClick: View.OnClickListener? = null,
    private val bigButtonText: Int = R.string.homepage
): BottomSheetDialogFragment() {

    // The fragment manager restores a shown sheet through this constructor. The values and
    // clicks it was shown with are gone by then, so onCreate closes it.
    constructor() : this("", "")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }
    private var fragmentView: View? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        fragmentView = inflater.inflate(R.layout.modal_bottom_sheet_for_success, container, false)
        return fragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * Title and detail are set as plain strings, not parsed as HTML as in ShowInfoBottomSheet.
     */
    private fun initView() {
        requireView().findViewById<TextView>(R.id.tvTitle).text = title
        requireView().findViewById<TextView>(R.id.tvDetail).text = detail
        requireView().findViewById<TextView>(R.id.tvButtonText).setText(bigButtonText)

        // A supplied listener replaces dismissal, so the caller decides whether the sheet closes
        // on click.
        bigButtonClick?.let {
            requireView().findViewById<RelativeLayout>(R.id.rlBigButton).setOnClickListener(it)
        } ?: kotlin.run {
            requireView().findViewById<RelativeLayout>(R.id.rlBigButton).setOnClickListener {
                dismiss()
            }
        }
    }
}
