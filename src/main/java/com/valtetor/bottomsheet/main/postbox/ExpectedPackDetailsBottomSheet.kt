/*
 * Shows one expected package in a bottom sheet and lets the user view or edit its sender, carrier,
 * tracing code, content and note. After the layout is inflated, onViewCreated calls initView.
 * initView stores the five edit fields in public properties, fills every field from the pack, and
 * sets which fields are editable from the type string. It also connects the carrier field to a
 * picker dialog and wires the two buttons to the click listeners passed in. The picker writes its
 * choice straight back into the carrier field.
 */
package com.valtetor.bottomsheet.main.postbox

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.valtetor.R
import com.valtetor.data.model.data.ExpectedPackData
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The type string picks the mode: "edit" enables all five edit fields, "cargo" enables only
 * carrier and tracing code, and any other value leaves them as the layout defines. When
 * bigButtonClick is null, the big button only closes the sheet.
 */
class ExpectedPackDetailsBottomSheet(private val pack:ExpectedPackData, private val type:String,private val smallButtonClick: View.OnClickListener,private val bigButtonClick: View.OnClickListener? = null) : BottomSheetDialogFragment() {

    // The fragment manager restores a shown sheet through this constructor. The values and
    // clicks it was shown with are gone by then, so onCreate closes it.
    constructor() : this(ExpectedPackData(), "", View.OnClickListener {})

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }

    /**
     * Set in onCreateView and returned from it; initView reaches the views through requireView()
     * instead.
     */
    private var fragmentView: View? = null
    /**
     * These five are public and stay null until onViewCreated has run initView, so code reading
     * them before that sees null.
     */
    var viewEtSender : EditText? = null
    var viewEtTracingCompany : EditText? = null
    var viewEtTracingCode : EditText? = null
    var viewEtContent : EditText? = null
    var viewEtNote : EditText? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        fragmentView =  inflater.inflate(R.layout.modal_bottom_sheet_expected_pack_details, container, false)

        return fragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView(){

        viewEtSender = requireView().findViewById(R.id.etSender)
        viewEtTracingCompany = requireView().findViewById(R.id.etTracingCompany)
        viewEtTracingCode = requireView().findViewById(R.id.etTracingCode)
        viewEtContent = requireView().findViewById(R.id.etContent)
        viewEtNote = requireView().findViewById(R.id.etNote)

        // The sender is written twice, into the editable etSender and the read-only tvSender. The
        // carrier field gets senderCompany, not a separate carrier value.
        requireView().findViewById<EditText>(R.id.etSender).setText(pack.sender)
        requireView().findViewById<EditText>(R.id.etTracingCompany).setText(pack.senderCompany)
        requireView().findViewById<TextView>(R.id.tvSender).setText(pack.sender)
        requireView().findViewById<TextView>(R.id.tvDate).setText(pack.date)
        requireView().findViewById<TextView>(R.id.tvCode).setText(pack.code)
        requireView().findViewById<EditText>(R.id.etTracingCode).setText(pack.senderTracing)
        requireView().findViewById<EditText>(R.id.etContent).setText(pack.content)
        requireView().findViewById<EditText>(R.id.etNote).setText(pack.note)



        // The match is exact and case-sensitive, so "Edit" matches neither branch.
        if(type=="edit"){
            requireView().findViewById<EditText>(R.id.etSender).isEnabled = true
            requireView().findViewById<EditText>(R.id.etContent).isEnabled = true
            requireView().findViewById<EditText>(R.id.etNote).isEnabled = true
            requireView().findViewById<EditText>(R.id.etTracingCompany).isEnabled = true
            requireView().findViewById<EditText>(R.id.etTracingCode).isEnabled = true

        }else if(type =="cargo"){
            // In cargo mode only the shipping fields stay editable; sender, content and note are
            // locked.
            requireView().findViewById<EditText>(R.id.etSender).isEnabled = false
            requireView().findViewById<EditText>(R.id.etContent).isEnabled = false
            requireView().findViewById<EditText>(R.id.etNote).isEnabled = false

            requireView().findViewById<EditText>(R.id.etTracingCompany).isEnabled = true
            requireView().findViewById<EditText>(R.id.etTracingCode).isEnabled = true
        }


        // Tapping the carrier field opens the carrier list, whatever the mode. Picking an item
        // overwrites whatever was typed there.
        requireView().findViewById<EditText>(R.id.etTracingCompany).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showList()
            }
        })

        requireView().findViewById<Button>(R.id.btnSmall).setOnClickListener(smallButtonClick)
        // Without a big-button listener, the big button falls back to closing the sheet.
        if(bigButtonClick !=null){
            requireView().findViewById<RelativeLayout>(R.id.rlBigButton).setOnClickListener(bigButtonClick)
        }else {
            requireView().findViewById<RelativeLayout>(R.id.rlBigButton).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    dismiss()
                }
            })
        }


    }

    /**
     * Offers five fixed carrier names plus the localized "other" string. The tapped index selects
     * the same entry of companies, so which = 2 writes "UPS" into the carrier field. Choosing the
     * last entry writes the localized word itself.
     */
    private fun showList() {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(requireContext().getString(R.string.choose_carrier))
        val companies = arrayOf("FEDEX", "USPS", "UPS","DHL","TNT", requireContext().getString(R.string.other))
        builder.setItems(companies) { dialog, which ->
            when (which) {
                0 -> {
                    requireView().findViewById<EditText>(R.id.etTracingCompany).setText(companies[0])

                }
                1 -> {
                    requireView().findViewById<EditText>(R.id.etTracingCompany).setText(companies[1])
                }
                2 -> {
                    requireView().findViewById<EditText>(R.id.etTracingCompany).setText(companies[2])
                }
                3 -> {
                    requireView().findViewById<EditText>(R.id.etTracingCompany).setText(companies[3])
                }
                4 -> {
                    requireView().findViewById<EditText>(R.id.etTracingCompany).setText(companies[4])
                }
                5 -> {
                    requireView().findViewById<EditText>(R.id.etTracingCompany).setText(companies[5])
                }

            }
        }

        // An item dialog built with setItems closes itself once an item is tapped, so no dismiss
        // call is needed here.
        val dialog = builder.create()
        dialog.show()
    }


}
