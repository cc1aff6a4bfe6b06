/*
 * Collects a contact request (name, surname, phone, mail, subject, message and two checkboxes) and
 * submits it through ContactViewModel. onCreate builds the UI before subscribing to the view
 * model's LiveData. On send, every field error is cleared, the view model validates the six
 * layouts, each returned failure is shown on its own layout, and viewModel.contact runs only when
 * nothing failed. A non-null contact result opens a success sheet that finishes the activity,
 * while the loading flag shows or hides the progress bar.
 */
package com.valtetor.ui.main.home

import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.RelativeLayout
import androidx.activity.viewModels
import com.valtetor.R
import com.valtetor.base.AIActivity
import com.valtetor.bottomsheet.common.SuccessBottomSheet
import com.valtetor.utils.AppPreferences
import com.valtetor.utils.extension.getPhoneText
import com.valtetor.viewmodel.main.ContactViewModel
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.redmadrobot.inputmask.MaskedTextChangedListener
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ContactFormActivity : AIActivity() {

    /**
     * Assigned only when a non-null contact response arrives; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var successSheetFragment: SuccessBottomSheet
    private val viewModel: ContactViewModel by viewModels()
    /**
     * The six form layouts, kept so that every error can be cleared before each validation pass.
     */
    private val allInputs = mutableListOf<TextInputLayout>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_form)

        initUI()
        observeLiveData()
    }

    private fun initUI() {

        allInputs.addAll(arrayOf<TextInputLayout>(
            findViewById(R.id.ilName),
            findViewById(R.id.ilSurname),
            findViewById(R.id.ilPhone),
            findViewById(R.id.ilMail),
            findViewById(R.id.ilSubject),
            findViewById(R.id.ilMessage)))

        findViewById<ImageButton>(R.id.ibBack).setOnClickListener {
            finish()
        }

        findViewById<TextInputEditText>(R.id.etPhone).keyListener = DigitsKeyListener.getInstance("0123456789+")
        findViewById<TextInputEditText>(R.id.etPhone).inputType = InputType.TYPE_CLASS_PHONE

        // The mask formats ten digits as, for example, "(555) 123 45 67", which is exactly 15
        // characters, so this filter stops input at a full mask.
        findViewById<TextInputEditText>(R.id.etPhone).filters = arrayOf(InputFilter.LengthFilter(15))
        // Each bracketed group is a run of digit slots, and the parentheses and spaces are
        // literals that the listener inserts.
        val maskString = "([000]) [000] [00] [00]"
        val listener = MaskedTextChangedListener(
            maskString,
            findViewById<TextInputEditText>(R.id.etPhone)
        )

        val itemList =
            arrayListOf(getString(R.string.contact_option_1), getString(R.string.contact_option_2), getString(R.string.contact_option_3), getString(R.string.contact_option_4), getString(R.string.contact_option_5), getString(R.string.other))
        // Attached before the prefill further down, so the stored phone number set there also
        // passes through the mask.
        findViewById<TextInputEditText>(R.id.etPhone).addTextChangedListener(listener)
        val adapter : ArrayAdapter<String> = ArrayAdapter(this, android.R.layout.simple_list_item_1, itemList)
        findViewById<AutoCompleteTextView>(R.id.etSubject).setAdapter(adapter)
        // Preselects the first option, so the subject field starts with a value rather than empty.
        findViewById<AutoCompleteTextView>(R.id.etSubject).setText(R.string.contact_option_1)

        findViewById<RelativeLayout>(R.id.rlSend).setOnClickListener {

            // Clears the errors from the previous tap, so fields fixed since then don't keep stale
            // messages.
            for (input in allInputs) {
                input.error = null
            }

            // Returns one entry per failed field, each with its view and a string resource; an
            // empty list means the form passed.
            val canSend = viewModel.canSend(findViewById(R.id.ilName), findViewById(R.id.ilSurname), findViewById(R.id.ilPhone), findViewById(R.id.ilMail), findViewById(R.id.ilSubject), findViewById(R.id.ilMessage))
            for (canSend in canSend) {
                (canSend.view as TextInputLayout).error = getString(canSend.message)
            }

            if (canSend.isEmpty()) {
                // The phone is read through getPhoneText rather than the raw masked text, and the
                // two checkbox states follow in cbCopy, cbNewsletter order.
                viewModel.contact(findViewById<TextInputEditText>(R.id.etName).text.toString(), findViewById<TextInputEditText>(R.id.etSurname).text.toString(), findViewById<TextInputEditText>(R.id.etPhone).getPhoneText(), findViewById<TextInputEditText>(R.id.etEmail).text.toString(), findViewById<AutoCompleteTextView>(R.id.etSubject).text.toString(), findViewById<TextInputEditText>(R.id.etMessage).text.toString(), findViewById<CheckBox>(R.id.cbCopy).isChecked, findViewById<CheckBox>(R.id.cbNewsletter).isChecked)
            }
        }

        // Prefills only when stored user data exists; when userData is null, the fields stay as
        // they are.
        AppPreferences.userData?.let {
            findViewById<TextInputEditText>(R.id.etName).setText(it.name)
            findViewById<TextInputEditText>(R.id.etSurname).setText(it.surname)
            // Code and number are joined with no separator and then reformatted by the mask
            // listener.
            findViewById<TextInputEditText>(R.id.etPhone).setText(it.gsm.code + it.gsm.phoneNumber)
            findViewById<TextInputEditText>(R.id.etEmail).setText(it.mail)
        }
    }

    private fun observeLiveData() {

        viewModel.contactLiveData.observe(this) { response ->
            if (response != null) {
                println("contactLiveData")
                // The sheet's callback calls finish, so acknowledging success closes this screen.
                successSheetFragment = SuccessBottomSheet(getString(R.string.contact_success), "", { finish() }, R.string.ok)
                successSheetFragment.show(supportFragmentManager, successSheetFragment.tag)
            } else {
                println("nil")
            }
        }
        // Errors are only logged, and no message is shown on screen.
        viewModel.contactError.observe(this) { response ->
            if (response != null) {
                println("contactError.observe")
            }
        }
        // A null loading value is ignored, which leaves the progress bar in its current state.
        viewModel.contactLoading.observe(this) { isLoading ->
            if (isLoading != null) {
                if (isLoading) {
                    showLoadingProgressBar()
                } else {
                    closeProgressBar()
                }
            }
        }
    }

}
