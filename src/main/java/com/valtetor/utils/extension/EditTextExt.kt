/*
 * Extension helpers for EditText input. One turns a text field into a tap-to-open date picker that
 * writes the chosen date back as text, some strip formatting characters from phone, card and
 * expiry input, and others wrap text-change and Done-key callbacks as lambdas. The date picker
 * keeps its own Calendar, so each reopen of the dialog starts at the last picked date.
 */
package com.valtetor.utils.extension

import android.app.DatePickerDialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.valtetor.R
import com.google.android.material.textfield.TextInputEditText
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

fun TextInputEditText.transformIntoDatePicker(context: Context, format: String, maxDate: Date? = null) {
    // Turning off focus keeps the keyboard closed, so a tap reaches the click listener instead of
    // placing a cursor.
    isFocusableInTouchMode = false
    isClickable = true
    isFocusable = false

    val myCalendar = Calendar.getInstance()
    val datePickerOnDataSetListener =
        DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            myCalendar.set(Calendar.YEAR, year)
            myCalendar.set(Calendar.MONTH, monthOfYear)
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)

            // Locale.UK fixes month and day names for pattern letters such as MMM, whatever the
            // device locale.
            val sdf = SimpleDateFormat(format, Locale.UK)
            setText(sdf.format(myCalendar.time))
        }

    setOnClickListener {
        DatePickerDialog(
            context, R.style.AIDatePicker, datePickerOnDataSetListener,
            myCalendar.get(Calendar.YEAR),
            myCalendar.get(Calendar.MONTH),
            myCalendar.get(Calendar.DAY_OF_MONTH)
        ).run {
            maxDate?.let {
                datePicker.maxDate =  it.time
            }
            show()
        }
    }
}

fun EditText.getPhoneText(): String {
    // "(555) 123 4567" becomes "5551234567"; only parentheses and plain spaces are removed, so
    // dashes stay.
    return text?.toString()?.replace("(", "")?.replace(")", "")?.replace(Regex(" "), "") ?: ""
}

fun EditText.getCreditCardNumber(): String {
    return text?.toString()?.replace(Regex(" "), "") ?: ""
}

fun EditText.getExpireDate(): String {
    return text?.toString()?.replace(Regex("/"), "") ?: ""
}

fun EditText.afterTextChanged(afterTextChanged: (String) -> Unit) {
    this.addTextChangedListener(object: TextWatcher{
        override fun afterTextChanged(editable: Editable?) {
            // Fires only while the field is focused, so setText on an unfocused field does not
            // reach the callback.
            if (hasFocus())
                afterTextChanged.invoke(editable.toString())
        }

        override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {

        }

    })
}

inline fun EditText.onSubmit(crossinline func: () -> Unit) {
    setOnEditorActionListener { _, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            func()
        }
        // Returns true for every action, so IME actions other than Done are consumed too.
        true
    }
}
