/*
 * Shows a bottom sheet for editing a BfmProductData's link, details and US cargo option, with
 * actions supplied by the caller. When the view is created, initView fills the fields from pack
 * and wires the listeners. Tapping the cargo field opens a list dialog that rewrites that field.
 * The EditText references are public so code holding the sheet can read what the user entered.
 */
package com.valtetor.bottomsheet.main.bfm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.valtetor.R
import com.valtetor.data.model.data.BfmProductData
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.android.synthetic.main.modal_bottom_sheet_bfm_product_edit.*

class BfmProductEditBottomSheet(
    private val pack: BfmProductData,
    private val smallButtonClick: View.OnClickListener,
    private val bigButtonClick: View.OnClickListener? = null
) : BottomSheetDialogFragment() {

    // The fragment manager restores a shown sheet through this constructor. The values and
    // clicks it was shown with are gone by then, so onCreate closes it.
    constructor() : this(BfmProductData(), View.OnClickListener {})

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }
    // Holds the inflated layout from onCreateView. The synthetic etLink, etContent and similar
    // lookups resolve against this view, so they only work after onCreateView has run.
    private var fragmentView: View? = null
    var viewEtContent: EditText? = null
    var viewEtLink: EditText? = null
    var viewEtTracingType: EditText? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        fragmentView =
            inflater.inflate(R.layout.modal_bottom_sheet_bfm_product_edit, container, false)
        return fragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    // Runs from onViewCreated, the first point where the layout's views exist.
    private fun initView() {
        viewEtLink = etLink
        viewEtTracingType = etTracingType
        viewEtContent = etContent

        // The option codes map to cargoTypes in reverse order. For example, 4 gives index 0 and 2
        // gives index 2. Any other value, including the no-arg default, leaves the field empty.
        when (pack.usaCargoOption) {
            2 -> etTracingType.setText(cargoTypes[2])
            3 -> etTracingType.setText(cargoTypes[1])
            4 -> etTracingType.setText(cargoTypes[0])
        }
        etLink.setText(pack.link)
        etContent.setText(pack.details)
        etTracingType.setOnClickListener {
            showList()
        }
        // The small button always uses the caller's listener. The big button falls back to closing
        // the sheet when no listener was given.
        btnSmall.setOnClickListener(smallButtonClick)
        if (bigButtonClick != null)
            rlBigButton.setOnClickListener(bigButtonClick)
        else
            rlBigButton.setOnClickListener {
                dismiss()
            }
    }

    // This property is initialised when the object is built, so it is already filled by the time
    // initView or showList reads it.
    private val cargoTypes: Array<String> =
        arrayOf("Standart (4-7 Gün)", "Express (2-3 Gün)", "Ultra (Ertesi Gün)")

    private fun showList() {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle("Amerika İçi Kargo Seçeneğini Seçin")
        // The dialog lists the three entries of cargoTypes, so i is always 0 to 2. Each index
        // writes back the entry with that same index.
        builder.setItems(cargoTypes) { _, i ->
            when (i) {
                0 -> etTracingType.setText(cargoTypes[0])
                1 -> etTracingType.setText(cargoTypes[1])
                2 -> etTracingType.setText(cargoTypes[2])
            }
        }
        val dialog = builder.create()
        dialog.show()
    }
}
