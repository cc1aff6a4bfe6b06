/*
 * Shows a Turkey package's details in a bottom sheet built from its own layout. onCreateView
 * inflates the layout, and onViewCreated calls initView. initView only looks up the five edit
 * fields and stores them in public properties.
 */
package com.valtetor.bottomsheet.main.postbox

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.fragment.app.Fragment

import com.valtetor.R
import com.valtetor.data.model.data.TurkeyPackData
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The fragment parameter is nullable. The no-argument constructor passes null for it together with
 * an empty TurkeyPackData.
 */
class TurkeyPackDetailsBottomSheet(private val pack: TurkeyPackData,val fragment: Fragment?) : BottomSheetDialogFragment() {

    // The fragment manager restores a shown sheet through this constructor. The values and
    // clicks it was shown with are gone by then, so onCreate closes it.
    constructor() : this(TurkeyPackData(), null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }

    private var fragmentView: View? = null
    /**
     * These are public and null until initView has run from onViewCreated.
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

        fragmentView =  inflater.inflate(R.layout.modal_bottom_sheet_turkey_pack_details, container, false)

        return fragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView(){

        // Each lookup returns null when the layout has no view with that id, which the nullable
        // types allow.
        viewEtSender = requireView().findViewById(R.id.etSender)
        viewEtTracingCompany = requireView().findViewById(R.id.etTracingCompany)
        viewEtTracingCode = requireView().findViewById(R.id.etTracingCode)
        viewEtContent = requireView().findViewById(R.id.etContent)
        viewEtNote = requireView().findViewById(R.id.etNote)





    }
}
