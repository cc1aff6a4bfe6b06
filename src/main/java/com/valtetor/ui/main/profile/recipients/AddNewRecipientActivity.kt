/*
 * Screen for adding, editing or deleting one recipient. A recipientId extra of 0 puts it in add
 * mode; any other value fills the fields from intent extras and shows the delete button. The main
 * button clears old errors and asks the view model to validate the three input layouts. Only when
 * no failures come back does it send an add or an update. Results return through view model
 * LiveData set up in observeLiveData, and each one shows a success sheet whose button closes the
 * activity.
 */
package com.valtetor.ui.main.profile.recipients

import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.text.method.DigitsKeyListener
import androidx.activity.viewModels
import com.valtetor.R
import com.valtetor.bottomsheet.common.SuccessBottomSheet
import com.valtetor.bottomsheet.common.TwoButtonBottomSheet
import com.valtetor.utils.AppPreferences
import com.valtetor.utils.extension.getPhoneText
import com.valtetor.utils.extension.gone
import com.valtetor.utils.extension.visible
import com.valtetor.viewmodel.main.profile.recipients.AddNewRecipientViewModel
import com.google.android.material.textfield.TextInputLayout
import com.redmadrobot.inputmask.MaskedTextChangedListener
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.android.synthetic.main.activity_add_new_recipient.*
import java.util.Locale

@AndroidEntryPoint
class AddNewRecipientActivity : Hilt_AddNewRecipientActivity() {

    private val viewModel by viewModels<AddNewRecipientViewModel>()

    /**
     * Filled only after the layout is inflated, and used to clear every error before each new
     * validation.
     */
    private val allInputs = arrayListOf<TextInputLayout>()
    /**
     * 0 means add mode; the value is read from the intent in onCreate.
     */
    private var recipientId: Long = 0
    /**
     * Used in the delete prompt; it stays empty in add mode, where the delete button is hidden.
     */
    private var name: String = ""
    private var citizenshipNo: String = ""
    private var phoneNumber: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both branches inflate the layout, since setLanguage calls setContentView after applying
        // the locale; the synthetic view references below need the layout in place first.
        if (AppPreferences.savedLanguage != "") {
            setLanguage()
        } else {
            setContentView(R.layout.activity_add_new_recipient)
        }

        ibBack.setOnClickListener {
            finish()
        }

        // A missing extra falls back to 0, which means add mode.
        recipientId = intent.getLongExtra("recipientId", 0)

        etPhone.keyListener = DigitsKeyListener.getInstance("0123456789+")
        etPhone.inputType = InputType.TYPE_CLASS_PHONE
        // 15 characters is exactly one full masked number: for example, (555) 123 45 67 has 5 + 1
        // + 3 + 1 + 2 + 1 + 2 = 15 characters, counting the parentheses and spaces.
        etPhone.filters = arrayOf(InputFilter.LengthFilter(15))
        etPhone.addTextChangedListener(
            MaskedTextChangedListener(
            "([000]) [000] [00] [00]",
                etPhone
            )
        )

        if (recipientId == 0L) {
            tvButtonText.text = getString(R.string.add_new_recipient)
            btnDelete.gone()
        } else {
            btnDelete.visible()
            name = intent.getStringExtra("name").toString()
            citizenshipNo = intent.getStringExtra("citizenshipNo").toString()
            phoneNumber = intent.getStringExtra("phoneNumber").toString()
            tvButtonText.text = getString(R.string.edit_recipient)
            etFullName.setText(name)
            etCitizenship.setText(citizenshipNo)
            // The stored number is set after the mask listener is attached, so it passes through
            // that listener.
            etPhone.setText(phoneNumber)
        }

        allInputs.addAll(listOf(ilFullName, ilCitizenship, ilPhone))
        observeLiveData()

        rlAddRecipient.setOnClickListener {
            allInputs.forEach {
                it.error = null
            }
            // canAddRecipient returns one entry per failed field, each holding the layout and a
            // string resource; an empty result means the form is valid.
            viewModel.canAddRecipient(ilFullName, ilCitizenship, ilPhone).let { inputs ->
                inputs.forEach { input ->
                    (input.view as TextInputLayout).error = getString(input.message)

                }
                if (inputs.isEmpty()) {
                    if (recipientId == 0L) {
                        viewModel.addNewRecipient(
                            etFullName.text.toString(),
                            etCitizenship.text.toString(),
                            etPhone.getPhoneText()
                        )
                    } else {
                        viewModel.updateRecipient(
                            etFullName.text.toString(),
                            etCitizenship.text.toString(),
                            etPhone.getPhoneText(),
                            recipientId
                        )
                    }
                }
            }
        }

        btnDelete.setOnClickListener {
            showDeleteAddressBottomSheet()
        }

    }

    /**
     * Assigned in showDeleteAddressBottomSheet; deleteRecipient is only reached through that
     * sheet's callback, so the field is set by the time it is read.
     */
    private lateinit var bottomSheetFragment: TwoButtonBottomSheet

    private fun showDeleteAddressBottomSheet() {
        bottomSheetFragment = TwoButtonBottomSheet(
            getString(R.string.delete_recipient),
            getString(R.string.this_recipient_will_be_deleted) + ": " + name + ". " + getString(R.string.are_you_sure),
            R.string.delete_underline,
            {
                deleteRecipient(recipientId)
            })

        bottomSheetFragment.show(supportFragmentManager, bottomSheetFragment.tag)
    }

    private fun deleteRecipient(recipientId: Long) {
        viewModel.deleteRecipient(recipientId)
        // The sheet is closed right after the request is sent; the outcome is shown later by the
        // deleteRecipientLiveData observer.
        bottomSheetFragment.dismiss()
    }

    private fun setLanguage() {
        val language = AppPreferences.savedLanguage
        val locale = Locale(language)
        // Applies the saved language to this activity's resources before inflation, so the layout
        // and the getString calls use it.
        resources.configuration.setLocale(locale)
        resources.updateConfiguration(resources.configuration, resources.displayMetrics)
        setContentView(R.layout.activity_add_new_recipient)
    }

    /**
     * Shared by all three result observers; each reassigns it before showing, and the dismiss
     * lambda reads the field when clicked, so it targets the newest sheet.
     */
    lateinit var successSheetFragment: SuccessBottomSheet

    private fun observeLiveData() {
        viewModel.screenLoading.observe(this) {
            // Null values are ignored; true shows the progress bar and false hides it.
            if (it != null) {
                if (it) {
                    showLoadingProgressBar()
                } else {
                    closeProgressBar()
                }
            }
        }


        viewModel.addRecipientLiveData.observe(this) {
            if (it != null) {
                println("addRecipientLiveData")
                successSheetFragment =
                    SuccessBottomSheet(
                        getString(R.string.recipient_added),
                        "",
                        {
                            successSheetFragment.dismiss()
                            finish()
                        },
                        R.string.ok
                    )
                // With this set, the sheet can only be closed by its OK button, which also
                // finishes the activity.
                successSheetFragment.isCancelable = false
                successSheetFragment.show(supportFragmentManager, successSheetFragment.tag)
            } else {
                println("nil")
            }
        }

        viewModel.updateRecipientLiveData.observe(this) {
            if (it != null) {
                successSheetFragment =
                    SuccessBottomSheet(
                        getString(R.string.updates_saved),
                        "",
                        {
                            successSheetFragment.dismiss()
                            finish()
                        },
                        R.string.ok
                    )
                // Unlike the add and delete sheets, this one keeps the default cancelable setting.
                successSheetFragment.show(supportFragmentManager, successSheetFragment.tag)
            } else {
                println("nil")
            }
        }

        // Follows the same pattern as the add result, shown once the view model reports the
        // deletion.
        viewModel.deleteRecipientLiveData.observe(this) {
            if (it != null) {
                successSheetFragment =
                    SuccessBottomSheet(
                        getString(R.string.recipient_deleted),
                        "",
                        {
                            successSheetFragment.dismiss()
                            finish()
                        },
                        R.string.ok
                    )
                successSheetFragment.isCancelable = false
                successSheetFragment.show(supportFragmentManager, successSheetFragment.tag)
            } else {
                println("nil")
            }
        }

    }
}
