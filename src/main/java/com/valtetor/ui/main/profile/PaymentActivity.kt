/*
 * Collects card details for paying a list of invoices and pays them one at a time, in list order.
 * The details are typed into masked fields or filled from a card read over NFC. onCreate reads the
 * "total" and "invoices" extras, wires the views and subscribes to the view model. The complete
 * button starts at the first unpaid index, and each non-null payLiveData emission advances
 * paidInvoiceAmount until every id is paid. When an adapter exists, NFC dispatch is enabled in
 * onResume and disabled in onPause, and onNewIntent builds a CardNfcAsyncTask that reports back
 * through the CardNfcInterface callbacks below.
 */
package com.valtetor.ui.main.profile

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.nfc.NfcAdapter
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import com.valtetor.R
import com.valtetor.base.AIActivity
import com.valtetor.bottomsheet.common.SuccessBottomSheet
import com.valtetor.dialog.MonthYearPickerDialog
import com.valtetor.utils.AppPreferences
import com.valtetor.utils.extension.gone
import com.valtetor.viewmodel.main.profile.PaymentViewModel
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.melvotor.creditCardNfcReader.CardNfcAsyncTask
import com.melvotor.creditCardNfcReader.utils.CardNfcUtils
import com.redmadrobot.inputmask.MaskedTextChangedListener
import dagger.hilt.android.AndroidEntryPoint
import java.util.ArrayList
import java.util.Calendar

@AndroidEntryPoint
class PaymentActivity: AIActivity(),CardNfcAsyncTask.CardNfcInterface {
    private var mCardNfcUtils: CardNfcUtils? = null
    lateinit var invoiceIds: ArrayList<Int>
    lateinit var bottomSheetFragment: SuccessBottomSheet
    /**
     * Counts invoices paid in this screen and is also the index of the next id to pay; it only
     * grows.
     */
    var paidInvoiceAmount = 0
    private val viewModel: PaymentViewModel by viewModels()
    private var mCardNfcAsyncTask: CardNfcAsyncTask? = null
    /**
     * Set to true in startNfcReadCard and back to false in finishNfcReadCard.
     */
    private var mIsScanNow = false
    private var mNfcAdapter: NfcAdapter? = null
    /**
     * True only while onCreate forwards the launch intent; onResume resets it, so later tag
     * intents build their task with false.
     */
    private var mIntentFromCreate = false
    /**
     * Built on the first call to showTurnOnNfcDialog and reused after that.
     */
    private var mTurnNfcDialog: AlertDialog? = null
    /**
     * Filled in initView and used by the complete button to clear every field error before
     * validating again.
     */
    private val allInputs: ArrayList<TextInputLayout> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment)
        initView()

        // The extra defaults to 0.0, so a total of 12.5 shows as "12.5 $" and a missing extra
        // shows "0.0 $".
        findViewById<TextView>(R.id.tvTotal).text=intent.getDoubleExtra("total",0.0)
            .toString()+" $"
        // The !! throws if the "invoices" extra is absent, so the caller must always send it.
        invoiceIds=intent.getIntegerArrayListExtra("invoices")!!
        // This comes after invoiceIds is set because the payLiveData observer reads
        // invoiceIds.size, and it can run as soon as the activity starts if the LiveData already
        // holds a value.
        observeLiveData()

        mNfcAdapter = NfcAdapter.getDefaultAdapter(this)
        // On a device with no NFC hardware the hint is hidden and no dispatch or reading is set
        // up.
        if (mNfcAdapter == null) {
            try{
                findViewById<TextView>(R.id.tvNFC).gone()
            }catch (e:Exception){
            }
        } else {
            mCardNfcUtils = CardNfcUtils(this)
            mIntentFromCreate = true
            // The intent that launched the activity is treated like an NFC intent, so a card tag
            // that started the screen is read at once.
            onNewIntent(intent);
        }
    }
    private fun initView(){
        val cal: Calendar = Calendar.getInstance()
        // Built from the current calendar month, day and year.
        val builder = MonthYearPickerDialog.newInstance(
            cal.get(Calendar.MONTH) + 1,
            cal.get(Calendar.DAY_OF_MONTH),
            cal.get(Calendar.YEAR), -1, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1
        )
        // The month is written exactly as the dialog gives it, with no +1. Months below 10 get a
        // leading zero, so 3 and 2027 become "03/2027", and when year is 1904 the text becomes
        // "month/day" instead.
        builder.setListener(DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
            var s=""
            if (year == 1904) {
                s="$month/$dayOfMonth"
            } else if (month < 10) {
                s="0$month/$year"
            }
            else{
                s="$month/$year"
            }
            findViewById<TextInputEditText>(R.id.etExpireDate).setText(s)
        })
        allInputs.addAll(
            listOf(
                findViewById(R.id.ilCardName),
                findViewById(R.id.ilCardNumber),
                findViewById(R.id.ilExpireDate),
                findViewById(R.id.ilCvv)
            )
        )
        findViewById<ImageButton>(R.id.ibBack).setOnClickListener { finish() }
        findViewById<TextInputEditText>(R.id.etExpireDate).addTextChangedListener(object :
            TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Typing a second character adds "/" and puts the cursor after it, so "0","7" gives
            // "07/". That setText runs this watcher again with three characters, and none of the
            // branches match. At five typed characters, the part after the slash is compared with
            // the current year mod 100: in 2025, "07/24" keeps any error and "07/26" clears it. A
            // five-character text reached by deleting is always treated as valid.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                var isDateRight=false
                val string=s.toString()
                if(string.length==2&&before==0){
                    // Both branches add the slash; the month range only decides whether an
                    // existing error is cleared.
                    if(string.toInt()<1||string.toInt()>12){
                        isDateRight=false
                        findViewById<TextInputEditText>(R.id.etExpireDate).setText("$string/")
                        findViewById<TextInputEditText>(R.id.etExpireDate).setSelection("$string/".length)

                    }else{
                        isDateRight=true
                        findViewById<TextInputEditText>(R.id.etExpireDate).setText("$string/")
                        findViewById<TextInputEditText>(R.id.etExpireDate).setSelection("$string/".length)

                    }
                }else if(string.length==5&&before==0){
                    val year=string.substring(3)
                    val todayYear=Calendar.getInstance().get(Calendar.YEAR)%100
                    if(year.toInt()<todayYear){
                        isDateRight=false
                    }else{
                        isDateRight=true
                    }
                }else if(string.length==5){
                    isDateRight=true
                }
                if(isDateRight){
                    findViewById<TextInputEditText>(R.id.etExpireDate).error=null
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        findViewById<TextInputEditText>(R.id.etCardNumber).run {
            // Allows digits and '+'. The 19-character limit fits 16 digits plus the 3 spaces that
            // the mask inserts between its four groups.
            keyListener = DigitsKeyListener.getInstance("0123456789+")
            setInputType(InputType.TYPE_CLASS_PHONE)
            filters = arrayOf(InputFilter.LengthFilter(19))
            addTextChangedListener(MaskedTextChangedListener("[0000] [0000] [0000] [0000]", this))
        }
        findViewById<RelativeLayout>(R.id.rlComplete).setOnClickListener{
            allInputs.forEach {
                it.error=null
            }
            // Does nothing once every invoice is paid; otherwise a retry starts from the first
            // unpaid index.
            if (paidInvoiceAmount < invoiceIds.size) {
                makePayment(paidInvoiceAmount)
            }
        }
    }

    public fun makePayment(position:Int){
        // The complete button passes the first unpaid index, so a retry does not pay an invoice again.
        val id=invoiceIds[position]
        val map=viewModel.canPay(
            id,
            findViewById(R.id.ilCardName),
            findViewById(R.id.ilCardNumber),
            findViewById(R.id.ilExpireDate),
            findViewById(R.id.ilCvv))
        // Each entry returned by canPay pairs a field layout with a string resource, which is
        // shown as that layout's error.
        map.forEach {
            (it.view as TextInputLayout).error=getString(it.message)
        }

    }
    private fun observeLiveData(){
        // Each non-null emission counts one paid invoice. After the last one, a success sheet is
        // shown whose button closes the screen; otherwise the next invoice is paid with the same
        // field values, chaining the payments in order.
        viewModel.payLiveData.observe(this){
            if(it!=null){
                System.out.println("payLiveData.observe")
                paidInvoiceAmount+=1
                if(paidInvoiceAmount==invoiceIds.size){
                    bottomSheetFragment =
                        SuccessBottomSheet(getString(R.string.invoice_payment_completed_successfully), "",
                            View.OnClickListener {
                                finish()
                            }, R.string.my_invoices)
                    bottomSheetFragment.show(supportFragmentManager, bottomSheetFragment.tag)

                }else{
                    makePayment(paidInvoiceAmount)
                }
            }else{
                System.out.println("nil")
            }
        }
        viewModel.payLoading.observe(this){
            if(it!=null){
                // Shows the progress bar while the view model reports true and closes it on false.
                when(it){
                    true->{
                        showLoadingProgressBar()
                    }
                    false->{
                        closeProgressBar()
                    }
                }
            }
        }
        viewModel.payError.observe(this){
            if(it!=null){
                System.out.println("payError.observe")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        mIntentFromCreate = false
        // With NFC turned off, dispatch is not enabled and this screen gets no card intents until
        // it resumes with NFC on.
        if (mNfcAdapter != null && !mNfcAdapter!!.isEnabled) {
            return
        }
        if (mNfcAdapter != null) {
            mCardNfcUtils!!.enableDispatch()
        }
    }

    override fun onPause() {
        super.onPause()
        if (mNfcAdapter != null) {
            mCardNfcUtils!!.disableDispatch()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // The task is kept so that cardIsReadyToRead can read the card's number, expiry and type
        // from it.
        if (mNfcAdapter != null && mNfcAdapter!!.isEnabled) {
            mCardNfcAsyncTask = CardNfcAsyncTask.Builder(this, intent, mIntentFromCreate).build()
        }
    }

    override fun startNfcReadCard() {
        mIsScanNow = true
        // This pairs with closeProgressBar in finishNfcReadCard.
        showLoadingProgressBar()

    }
    override fun cardIsReadyToRead() {
        // A missing value becomes an empty string, so no field is ever set to null.
        val cardNumber= mCardNfcAsyncTask?.cardNumber?:""
        val cardNumberPretty=getPrettyCardNumber(cardNumber)
        val cardExpireDate = mCardNfcAsyncTask?.cardExpireDate?:""
        val cardType = mCardNfcAsyncTask?.cardType?:""

        // The holder name is taken from the stored user profile, not from the card; with neither
        // name nor surname stored it is a single space.
        val cardName = (AppPreferences.userData?.name?:"") + " " + (AppPreferences.userData?.surname?:"")
        findViewById<TextInputEditText>(R.id.etCardName).setText(cardName)
        // This passes through the card-number mask, which adds the spaces between groups.
        findViewById<TextInputEditText>(R.id.etCardNumber).setText(cardNumberPretty)
        // This text passes through the expiry watcher like typed input.
        findViewById<TextInputEditText>(R.id.etExpireDate).setText(cardExpireDate)
        parseCardType(cardType)

    }

    override fun doNotMoveCardSoFast() {
        // These read-problem toasts use fixed literals rather than string resources.
        Toast.makeText(this, "Kartınızı telefonun arkasında sabit tutunuz.", Toast.LENGTH_SHORT).show()

    }

    override fun unknownEmvCard() {
        Toast.makeText(this, "Kartınızı tanıyamadık.", Toast.LENGTH_SHORT).show()

    }

    override fun cardWithLockedNfc() {
        Toast.makeText(this, "Kartınız NFC ile okumaya uygun değil.", Toast.LENGTH_SHORT).show()

    }

    override fun finishNfcReadCard() {
        closeProgressBar()
        // After this, any late read of the task's values yields empty strings.
        mCardNfcAsyncTask = null
        mIsScanNow = false
    }

    private fun showTurnOnNfcDialog() {
        if (mTurnNfcDialog == null) {
            val dialogTitle = getString(R.string.ad_nfcTurnOn_title)
            val dialogMessage = getString(R.string.ad_nfcTurnOn_message)
            val btnText = getString(R.string.go_to_settings)
            val cancelBtnText = getString(R.string.cancel)
            mTurnNfcDialog = AlertDialog.Builder(this)
                .setTitle(dialogTitle)
                .setMessage(dialogMessage)
                .setPositiveButton(btnText) { dialog, which ->
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        startActivity(Intent(Settings.ACTION_NFC_SETTINGS))
                    } else {
                        startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
                    }
                }
                .setNegativeButton(cancelBtnText) { dialog, which -> mTurnNfcDialog?.dismiss() }
                .create()
        }
        mTurnNfcDialog?.show()
    }


    private fun parseCardType(cardType: String?) {
        if (CardNfcAsyncTask.CARD_UNKNOWN == cardType) {
        } else if (CardNfcAsyncTask.CARD_VISA == cardType) {
        } else if (CardNfcAsyncTask.CARD_MASTER_CARD == cardType) {
        }
    }
    private fun getPrettyCardNumber(card: String): String {
        val stringBuilder = StringBuilder()
        // Joins four 4-character groups with no separators; the input mask on etCardNumber adds
        // the spaces, e.g. "4111111111111111" shows as "4111 1111 1111 1111". Characters past 16
        // are dropped, and a number shorter than 16 characters is returned as it is.
        if (card.length < 16) return card
        stringBuilder.append(card.substring(0, 4))
        stringBuilder.append(card.substring(4, 8))
        stringBuilder.append(card.substring(8, 12))
        stringBuilder.append(card.substring(12, 16))
        return stringBuilder.toString()
    }
}
