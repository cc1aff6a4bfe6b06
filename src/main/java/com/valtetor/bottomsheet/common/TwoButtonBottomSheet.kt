/*
 * Asks the user to choose between two actions in a bottom sheet that has a title, detail text, a
 * small button and a large one. initView runs after the modal_bottom_sheet_two_buttons layout is
 * inflated. It sets both labels from string resources, shows or hides the small button, then wires
 * each button to its listener. Either button falls back to dismissing the sheet when no listener
 * is passed, so a sheet built with only a title and detail shows two buttons that both just close
 * it.
 */
package com.valtetor.bottomsheet.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.valtetor.R
import com.valtetor.utils.extension.gone
import com.valtetor.utils.extension.visible
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class TwoButtonBottomSheet(
    private val title: String,
    private val detail: String,
    private val smallButtonText: Int = R.string.give_up_underline,
    private val smallButtonClick: View.OnClickListener? = null,
    private val bigButtonClick: View.OnClickListener? = null,
    private val largeButtonText: Int = R.string.give_up,
    private val isSmallButtonVisible: Boolean = true
) : BottomSheetDialogFragment() {

    // The fragment manager restores a shown sheet through this constructor. The values and
    // clicks it was shown with are gone by then, so onCreate closes it.
    constructor() : this("", "")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }

    private var fragmentView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        fragmentView = inflater.inflate(R.layout.modal_bottom_sheet_two_buttons, container, false)
        return fragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        requireView().findViewById<TextView>(R.id.tvTitle).text = title
        requireView().findViewById<TextView>(R.id.tvDetail).text = detail
        // The labels default to R.string.give_up_underline for the small button and
        // R.string.give_up for the large one.
        requireView().findViewById<Button>(R.id.btnSmall).setText(smallButtonText)
        requireView().findViewById<TextView>(R.id.tvButtonText).setText(largeButtonText)

        // Even when hidden, the small button still gets its label above and its click listener
        // below.
        if (isSmallButtonVisible)
            requireView().findViewById<Button>(R.id.btnSmall).visible()
        else
            requireView().findViewById<Button>(R.id.btnSmall).gone()

        // A supplied listener replaces the default dismiss, so it must close the sheet itself if
        // needed.
        bigButtonClick?.let {
            requireView().findViewById<RelativeLayout>(R.id.rlBigButton).setOnClickListener(it)
        } ?: kotlin.run {
            requireView().findViewById<RelativeLayout>(R.id.rlBigButton).setOnClickListener {
                dismiss()
            }
        }

        // The small button follows the same rule: a given listener replaces dismissal, and with
        // none, a click just closes the sheet.
        smallButtonClick?.let {
            requireView().findViewById<Button>(R.id.btnSmall).setOnClickListener(it)
        } ?: kotlin.run {
            requireView().findViewById<Button>(R.id.btnSmall).setOnClickListener {
                dismiss()
            }
        }
    }
}
