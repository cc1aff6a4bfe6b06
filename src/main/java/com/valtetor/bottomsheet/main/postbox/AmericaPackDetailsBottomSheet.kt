/*
 * Shows a read-only bottom sheet with the details of one AmericaPackData. When the view is
 * created, initView copies the pack's values into text fields, disables every EditText and works
 * out how many whole days have passed since the pack's date. Tapping the waiting-days label opens
 * a ShowInfoBottomSheet nested under this sheet. The big button runs the caller's listener, or
 * closes the sheet if none was given.
 */
package com.valtetor.bottomsheet.main.postbox

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.valtetor.R
import com.valtetor.bottomsheet.common.ShowInfoBottomSheet
import com.valtetor.data.model.data.AmericaPackData
import com.valtetor.utils.extension.getDateToddMMYYYYHHmmFromAMPM
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.android.synthetic.main.modal_bottom_sheet_america_pack_details.*
import java.text.SimpleDateFormat
import java.util.Date

class AmericaPackDetailsBottomSheet(
    private val pack: AmericaPackData,
    private val bigButtonClick: View.OnClickListener? = null
) :
    BottomSheetDialogFragment() {

    // The fragment manager restores a shown sheet through this constructor. The values and
    // clicks it was shown with are gone by then, so onCreate closes it.
    constructor() : this(AmericaPackData())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }
    private var fragmentView: View? = null
    private var viewEtSender: EditText? = null
    private var viewEtTracingCompany: EditText? = null
    private var viewEtTracingCode: EditText? = null
    private var viewEtContent: EditText? = null
    private var viewEtNote: EditText? = null
    /**
     * This is assigned on each tap before use, so every tap builds a fresh info sheet.
     */
    private lateinit var infoBottomSheet: ShowInfoBottomSheet

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        fragmentView =
            inflater.inflate(R.layout.modal_bottom_sheet_america_pack_details, container, false)
        return fragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        viewEtSender = etSender
        viewEtTracingCompany = etTracingCompany
        viewEtTracingCode = etTracingCode
        viewEtContent = etContent
        viewEtNote = etNote

        // The company value is trimmed before display, but the sender value is shown as it is. The
        // sender appears both in etSender and in tvSender.
        etSender.setText(pack.sender)
        etTracingCompany.setText(pack.senderCompany.trim())
        tvSender.text = pack.sender
        tvDate.text = pack.date.getDateToddMMYYYYHHmmFromAMPM()
        tvCode.text = pack.code
        // The pattern must match the string that getDateToddMMYYYYHHmmFromAMPM returns. Otherwise
        // parse throws ParseException and initView fails. The no-argument SimpleDateFormat uses
        // the device's default locale and time zone.
        val sdf = SimpleDateFormat("dd/MM/yyyy HH:mm")
        // whole days elapsed since the pack's date
        val hours = ((Date().time - sdf.parse(pack.date.getDateToddMMYYYYHHmmFromAMPM()).time) / 1000 / 60 / 60 / 24).toInt()
        etTracingCode.setText(pack.senderTracing)
        etContent.setText(pack.content)
        etNote.setText(pack.note)
        // The weight is shown with " Lbs" appended, and no unit conversion is done.
        etWeight.setText("${pack.weight} Lbs")
        // The same count both picks the plural form and fills its placeholder. The integer
        // division truncates, so 36 hours since the date gives 1.
        etWaitingDays.setText(
            resources.getQuantityString(
                R.plurals.day_plural,
                hours,
                hours
            )
        )

        // Every EditText on the sheet is disabled, so the user can see the values but not change
        // them.
        etSender.isEnabled = false
        etContent.isEnabled = false
        etNote.isEnabled = false
        etTracingCompany.isEnabled = false
        etTracingCode.isEnabled = false
        etWeight.isEnabled = false

        tvWaitingDays.setOnClickListener { showInfoBottomSheet() }
        if (bigButtonClick != null)
            rlBigButton.setOnClickListener(bigButtonClick)
        else
            rlBigButton.setOnClickListener {
                dismiss()
            }
    }

    private fun showInfoBottomSheet() {
        // It uses childFragmentManager, so the info sheet belongs to this sheet rather than to the
        // host activity.
        infoBottomSheet = ShowInfoBottomSheet(R.string.info, arrayListOf(getString(R.string.sixth_clause)))
        infoBottomSheet.show(childFragmentManager, infoBottomSheet.tag)
    }
}
