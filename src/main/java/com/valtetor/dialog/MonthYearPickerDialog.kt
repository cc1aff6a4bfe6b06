/*
 * Shows month, day and year NumberPickers and passes the chosen values to a
 * DatePickerDialog.OnDateSetListener when OK is pressed. newInstance stores the starting values
 * and year bounds as fragment arguments. onCreate reads them and fills in default bounds, and
 * onCreateDialog builds the pickers from them. setListener must be called before OK is pressed,
 * because the click handler dereferences the listener with !!. The month and year change listeners
 * keep the day picker's maximum in step with month length and leap years, and the year listener
 * also moves the month minimum at the earliest year.
 */
package com.valtetor.dialog

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.widget.CheckBox
import android.widget.NumberPicker
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import com.valtetor.R
import java.util.Calendar

class MonthYearPickerDialog : DialogFragment() {
    private var isEveryYearcheckBox :CheckBox? = null
    // pickers bound from the layout
    private var monthPicker: NumberPicker? = null
    private var yearPicker: NumberPicker? = null
    private var dayPicker: NumberPicker? = null
    /**
     * Upper bound of the day picker. It starts at 31 so any day is accepted before a month is
     * checked, and the month and year listeners rewrite it.
     */
    private var daysOfMonth = 31
    // listener that'll listen to when Ok button is pressed
    private var listener: DatePickerDialog.OnDateSetListener? = null

    // Current date, used for the default month and day
    private val cal = Calendar.getInstance()

    /**
     * -1 means not supplied. onCreate replaces the year bounds and minimum month with defaults.
     * monthVal, dayVal and yearVal stay -1, so onCreateDialog falls back to today's date or to the
     * no-year state.
     */
    private var monthVal = -1
    private var dayVal = -1
    private var yearVal = -1
    private var maxYearVal = -1
    private var minYearVal = -1
    private var minMonthVal = -1
    companion object {
        const val MONTH_KEY = "monthValue"
        const val DAY_KEY = "dayValue"
        const val YEAR_KEY = "yearValue"
        const val MAX_YEAR_KEY = "maxyearValue"
        const val MIN_YEAR_KEY = "minyearValue"
        const val MIN_MONTH_KEY = "minMonthValue"

        /**
         * Month values go straight into a picker ranging up to 12, so they are 1-based. Passing -1
         * for any value leaves it to the defaults in onCreate and onCreateDialog.
         */
        fun newInstance(monthIndex: Int, daysIndex: Int, yearIndex: Int, maxYearIndex: Int, minYearIndex: Int, minMonthIndex: Int): MonthYearPickerDialog {

            val dialog = MonthYearPickerDialog()
            val args = Bundle()
            args.putInt(MONTH_KEY, monthIndex)
            args.putInt(DAY_KEY, daysIndex)
            args.putInt(YEAR_KEY, yearIndex)
            args.putInt(MAX_YEAR_KEY, maxYearIndex)
            args.putInt(MIN_YEAR_KEY, minYearIndex)
            args.putInt(MIN_MONTH_KEY, minMonthIndex)
            dialog.arguments = args
            return dialog
        }
        /**
         * Sets only the year on a copy of the current date and checks whether that year has more
         * than 365 days. For example, 2024 gives 366, so true, and 2023 gives 365, so false.
         */
        fun isLeapYear(year: Int): Boolean {
            val cal = Calendar.getInstance()
            cal[Calendar.YEAR] = year
            return cal.getActualMaximum(Calendar.DAY_OF_YEAR) > 365
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            // Missing keys read as -1.
            monthVal = arguments.getInt(MONTH_KEY,-1)
            dayVal = arguments.getInt(DAY_KEY,-1)
            yearVal = arguments.getInt(YEAR_KEY,-1)
            maxYearVal = arguments.getInt(MAX_YEAR_KEY,-1)
            minYearVal = arguments.getInt(MIN_YEAR_KEY,-1)
            minMonthVal = arguments.getInt(MIN_MONTH_KEY,-1)
        }

        // Max year
        if(maxYearVal == -1){
            maxYearVal = 2040
        }
        // Min year
        if(minYearVal == -1){
            minYearVal = 1925
        }
        // Min month
        if(minMonthVal == -1){
            minMonthVal = 1
        }
        // Swapping keeps the year range non-empty. Arguments of min 2040 and max 1930 become the
        // range 1930..2040.
        if(minYearVal > maxYearVal) {
            val tempYear = maxYearVal
            maxYearVal = minYearVal
            minYearVal = tempYear
        }
    }

    fun setListener(listener: DatePickerDialog.OnDateSetListener) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())

        // inflate a layout that'll contain the three NumberPickers
        val inflater = requireActivity().layoutInflater
        val dialogView = inflater.inflate(R.layout.month_year_picker, null)

        monthPicker = dialogView.findViewById(R.id.datepicker_month) as NumberPicker
        yearPicker = dialogView.findViewById(R.id.datepicker_year) as NumberPicker
        dayPicker = dialogView.findViewById(R.id.datepicker_day) as NumberPicker

        // Fill the Month number picker elements
        monthPicker!!.minValue = if (yearVal > minYearVal) 1 else minMonthVal
        monthPicker!!.maxValue = 12
        if(monthVal != -1){
            monthPicker!!.value = monthVal
        }else{
            // Calendar.MONTH is zero-based, so adding 1 maps it onto the picker's 1..12.
            monthPicker!!.value = cal[Calendar.MONTH] + 1
        }

        // Fill the Day number picker elements
        dayPicker!!.minValue = 1
        // February is not handled here; it is corrected further down, once the year picker has its
        // value.
        dayPicker!!.maxValue = daysOfMonth
        if(dayVal != -1){
            dayPicker!!.value = dayVal
        }else{
            dayPicker!!.value = cal[Calendar.DAY_OF_MONTH]
        }

        // Control the dates based on months
        monthPicker!!.setOnValueChangedListener { picker, oldVal, newVal ->
            when (newVal) {
                1, 3, 5, 7, 8, 10, 12 -> {
                    daysOfMonth = 31
                    dayPicker!!.maxValue = daysOfMonth
                }

                // February reads the current year picker value, so 2024 gives 29 days and 2023
                // gives 28.
                2 -> {
                    daysOfMonth = 28
                    if (isLeapYear(yearPicker!!.value))
                        daysOfMonth = 29
                    dayPicker!!.maxValue = daysOfMonth
                }

                4, 6, 9, 11 -> {
                    daysOfMonth = 30
                    dayPicker!!.maxValue = daysOfMonth
                }
            }
        }


        // Create array of years from the min year to the max year
        val yearsList = arrayOfNulls<String>(maxYearVal - minYearVal + 1)
        var year = minYearVal
        for (i in 0 until maxYearVal - minYearVal+1) {
            Log.e("MonthYearPicker"," $year")
            yearsList[i] = " $year"
            year += 1
        }

        Log.i("", "onCreateDialog: ${yearsList.size}")

        // Fill the Year number picker elements
        yearPicker!!.minValue = minYearVal
        yearPicker!!.maxValue = maxYearVal
        yearPicker!!.displayedValues = yearsList



        // A yearVal of 1904 is handled like a missing year: the year picker is disabled and set
        // below its range, which the OK handler reports back as 1904.
        if(yearVal != -1 && yearVal != 1904){
            yearPicker!!.value = yearVal
        }else{
            isEveryYearcheckBox?.isChecked = false
            yearPicker!!.isEnabled = false
            yearPicker!!.value = minYearVal - 1
        }

        // Runs after the year is set, so an initial February is checked against the year actually
        // shown.
        if(monthPicker!!.value == 2){
            daysOfMonth = 28
            if (isLeapYear(yearPicker!!.value))
                daysOfMonth = 29
            dayPicker!!.maxValue = daysOfMonth
        }




        // Control fixes such as February and leap years
        yearPicker!!.setOnValueChangedListener { picker, oldVal, newVal ->

            if (newVal == minYearVal){
                // At the earliest year months start at minMonthVal again; any other year opens all
                // twelve months.
                monthPicker!!.minValue = minMonthVal
            }else{
                monthPicker!!.minValue = 1
            }

            try {
                // Only February depends on the year. picker is the year picker, so picker.value is
                // the newly chosen year.
                if (monthPicker!!.value == 2) {
                    daysOfMonth = 28
                    if (isLeapYear(picker.value))
                        daysOfMonth = 29
                    dayPicker!!.maxValue = daysOfMonth
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        builder.setView(dialogView)
            // Add "OK" Button
            .setPositiveButton(R.string.ok, DialogInterface.OnClickListener { dialog, which ->
                var selectedYear = yearPicker!!.value
                // A disabled year picker or minYearVal - 1 means no year, and it is reported to the listener as 1904.
                if (selectedYear == minYearVal - 1 || !yearPicker!!.isEnabled)
                    selectedYear = 1904
                // The listener receives a null view, the month as the picker's 1..12 value, and
                // the day as picked.
                listener!!.onDateSet(null, selectedYear, monthPicker!!.value, dayPicker!!.value)
            })
            // Add "Cancel" Button
            .setNegativeButton(R.string.cancel, DialogInterface.OnClickListener { dialog, which -> this@MonthYearPickerDialog.dialog!!.cancel() })
        val alert = builder.create()
        // AlertDialog buttons can only be fetched once the dialog is shown, so both buttons are
        // styled from the show listener.
        alert.setOnShowListener {
            val font = ResourcesCompat.getFont(requireContext(), R.font.raleway_bold)
            alert.getButton(AlertDialog.BUTTON_POSITIVE).apply {
                setAllCaps(false)
                typeface = font
                // getDimension returns pixels, so the size is applied with COMPLEX_UNIT_PX to
                // avoid scaling it a second time.
                setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(R.dimen.text_small)
                )
            }
            alert.getButton(AlertDialog.BUTTON_NEGATIVE).apply {
                setAllCaps(false)
                typeface = font
                setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    this@MonthYearPickerDialog.resources.getDimension(R.dimen.text_small)
                )
            }
        }
        return alert
    }
}
