/*
 * Shows a bottom sheet with an optional title, a body built from several HTML-formatted strings,
 * optional bold bottom text and one large button. All content comes from constructor arguments.
 * After the modal_bottom_show_info layout is inflated, onViewCreated calls initView to fill it.
 * The large button runs the caller's listener if one was given, and otherwise closes the sheet.
 */
package com.valtetor.bottomsheet.common

import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.valtetor.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ShowInfoBottomSheet(
    private val title: Int?,
    private val details: ArrayList<String>,
    private val bottomText: Int? = null,
    private val bigButtonClick: View.OnClickListener? = null,
    private val bigButtonText: Int = R.string.close
): BottomSheetDialogFragment() {

    // The fragment manager restores a shown sheet through this constructor. The values and
    // clicks it was shown with are gone by then, so onCreate closes it.
    constructor() : this(null, arrayListOf())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }
    /**
     * Holds the inflated root. initView reads its views through requireView instead.
     */
    private var fragmentView: View? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        fragmentView = inflater.inflate(R.layout.modal_bottom_show_info, container, false)
        return fragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // A null title sets empty text rather than keeping the text the layout supplies.
        title?.let {
            requireView().findViewById<TextView>(R.id.tvTitle).setText(it)
        } ?: kotlin.run {
            requireView().findViewById<TextView>(R.id.tvTitle).text = ""
        }

        // Each detail is appended to whatever tvDetail already holds, with no separator between
        // entries. Newlines become <br/> tags because HTML parsing would otherwise collapse them.
        // For example, ["a\nb", "c"] gives "a", a line break, then "bc". API 24 and later use
        // compact HTML mode, and older versions use the one-argument form.
        for(i in 0 until details.size){
            requireView().findViewById<TextView>(R.id.tvDetail).text = TextUtils.concat(requireView().findViewById<TextView>(R.id.tvDetail).text, (if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) Html.fromHtml(details[i].replace("\n", " <br/>"), Html.FROM_HTML_MODE_COMPACT) else Html.fromHtml(details[i].replace("\n", " <br/>"))))
        }

        // When bottomText is null, tvBottomBold keeps the text from the layout.
        bottomText?.let {
            requireView().findViewById<TextView>(R.id.tvBottomBold).setText(it)
        }

        // The label defaults to R.string.close.
        requireView().findViewById<TextView>(R.id.tvButtonText).setText(bigButtonText)


        // A supplied listener replaces the default dismiss, so it must close the sheet itself if
        // that is wanted.
        bigButtonClick?.let {
            requireView().findViewById<RelativeLayout>(R.id.rlBigButton).setOnClickListener(it)
        } ?: kotlin.run {
            requireView().findViewById<RelativeLayout>(R.id.rlBigButton).setOnClickListener {
                dismiss()
            }
        }
    }
}
