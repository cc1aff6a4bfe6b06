/*
 * Runs the cart payment screen: it shows the price breakdown passed in the launching intent,
 * applies a promotion code through BfmPricesViewModel, collects card details and hands them to
 * CartPaymentViewModel for checking and payment. Card details come from typing, with a mask on the
 * number and a watcher on the expiry, or from an NFC card read. The NFC reader is created in
 * onCreate and given the launching intent through onNewIntent. onResume turns foreground dispatch
 * on and onPause turns it off, and each NFC intent builds a CardNfcAsyncTask whose progress comes
 * back through the CardNfcInterface callbacks. Results from both view models reach the screen only
 * through the LiveData observers set up in observeLiveData.
 */
package com.valtetor.ui.main.cart

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.nfc.NfcAdapter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.animation.TranslateAnimation
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView

import com.valtetor.R
import com.valtetor.base.AIActivity
import com.valtetor.dialog.MonthYearPickerDialog
import com.valtetor.utils.AppPreferences
import com.valtetor.utils.extension.gone
import com.valtetor.utils.extension.round
import com.valtetor.utils.extension.visible
import com.valtetor.viewmodel.main.bfm.BfmPricesViewModel
import com.valtetor.viewmodel.main.cart.CartPaymentViewModel
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.melvotor.creditCardNfcReader.CardNfcAsyncTask
import com.melvotor.creditCardNfcReader.utils.CardNfcUtils
import com.redmadrobot.inputmask.MaskedTextChangedListener

import dagger.hilt.android.AndroidEntryPoint

import java.util.Calendar

/**
 * Hilt injection lets the two viewModels() delegates create their view models, and each one is
 * scoped to this activity.
 */
@AndroidEntryPoint
class CartPaymentActivity : AIActivity(), CardNfcAsyncTask.CardNfcInterface {

    /**
     * Null means the device has no NFC adapter. mCardNfcUtils is created only when this is
     * non-null, and every NFC method checks this field first.
     */
    private var mNfcAdapter: NfcAdapter? = null
    /**
     * Built on the first call to showTurnOnNfcDialog and reused on later calls.
     */
    private var mTurnNfcDialog: AlertDialog? = null
    private var mCardNfcUtils: CardNfcUtils? = null
    /**
     * Holds the task for the latest NFC intent. cardIsReadyToRead reads the card fields from it,
     * and finishNfcReadCard clears it.
     */
    private var mCardNfcAsyncTask: CardNfcAsyncTask? = null
    private var mIsScanNow: Boolean = false
    /**
     * True only while onCreate forwards the launching intent to onNewIntent, and cleared on the
     * first onResume. The builder therefore gets true for that intent alone.
     */
    private var mIntentFromCreate: Boolean = false
    /**
     * Holds the four card fields in the order canComplete takes them. Their errors are cleared
     * before each validation.
     */
    private lateinit var allInputs: ArrayList<TextInputLayout>
    private val viewModel: CartPaymentViewModel by viewModels()
    private val viewModel2: BfmPricesViewModel by viewModels()
    /**
     * Holds the last code sent for promotion. It is reset to an empty string when the promotion
     * fails, so payment then sends no code.
     */
    private var promoCode: String = ""
    private var note: String = ""
    /**
     * Starts from the "totalPrice" extra and is lowered by calculatePrice. It is passed to the
     * promotion request, the payment check and the success screen.
     */
    private var totalAmount = 0.0
    private var siteAmount = 0.0
    private var commissionAmount = 0.0
    private var customsAmount = 0.0
    private var promotionAmount = 0.0
    private var totalProductsAmount = 0.0
    private var shipmentAmount: Double = 0.0
    private var bfmId: Long = 0L
    private var fromTurkey: Boolean = false

    /**
     * Order matters: views are wired first, then the extras are read and shown, then observers are
     * registered before any NFC intent is handled.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cart_payment)

        initView()

        findViewById<ImageButton>(R.id.ibBack).setOnClickListener { finish() }

        // Missing extras default to 0.0, so their rows show "$ 0.0".
        totalAmount = intent.getDoubleExtra("totalPrice", 0.0)
        siteAmount = intent.getDoubleExtra("sitePrice", 0.0)

        totalProductsAmount = intent.getDoubleExtra("totalProductsAmount", 0.0)
        commissionAmount = intent.getDoubleExtra("commissionAmount", 0.0)
        shipmentAmount = intent.getDoubleExtra("shipmentAmount", 0.0)
        customsAmount = intent.getDoubleExtra("customsAmount", 0.0)
        bfmId = intent.getLongExtra("bfmId", 0L)
        // A missing "note" extra becomes the text "null", because toString on a null String? gives
        // that in Kotlin.
        note = intent.getStringExtra("note").toString()
        fromTurkey = intent.getBooleanExtra("fromTurkey", false)

        // Amounts are shown as the raw Double text, so 12.5 shows as "$ 12.5".
        findViewById<TextView>(R.id.tvTotal).text = "$ $totalAmount"

        findViewById<TextView>(R.id.tvProductsFee).text = "$ $totalProductsAmount"

        findViewById<TextView>(R.id.tvProcessFee).text = "$ $commissionAmount"

        findViewById<TextView>(R.id.tvSendingFee).text = "$ $shipmentAmount"

        findViewById<TextView>(R.id.tvTaxFee).text = "$ $customsAmount"

        findViewById<TextView>(R.id.tvApplyPromotion).setOnClickListener{
            promoCode = findViewById<TextInputLayout>(R.id.ilPromotionCode).editText!!.text.toString()
            // The total is sent as text such as "120.0". The answer arrives through
            // promotionLiveData or promotionError.
            viewModel2.bfmPromotion(promoCode, totalAmount.toString())
        }

        observeLiveData()

        // getDefaultAdapter returns null when the device has no NFC hardware. In that case only
        // the NFC label is hidden.
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this)
        if (mNfcAdapter == null) {
            try {
                findViewById<TextView>(R.id.tvNFC).gone()
            } catch (e: Exception) {
            }

        } else {
            // The flag is set before calling onNewIntent so that the task built for the launching
            // intent receives true.
            mCardNfcUtils = CardNfcUtils(this)
            mIntentFromCreate = true
            onNewIntent(intent)
        }

        // Only this branch makes the payment info panel collapsible. Otherwise the arrow is hidden
        // and the header does nothing.
        if(fromTurkey){
            findViewById<RelativeLayout>(R.id.rlPaymentInfo).setOnClickListener {
                // block touches until the slide animation has finished
                window.setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                )
                // Touches stay blocked for animationSpeed + 50 ms (400 ms by default), so a second
                // tap cannot start a new slide before the first one ends.
                Handler().postDelayed({
                    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                }, animationSpeed + 50L)
                if(isUp)
                    slideDown(findViewById<LinearLayout>(R.id.llInfo))
                else
                    slideUp(findViewById<LinearLayout>(R.id.llInfo))
                // isUp flips after each slide starts, and the arrow turns 180 degrees per tap, so
                // the arrow and the panel state change together.
                isUp = !isUp

                findViewById<AppCompatImageView>(R.id.ivArrow).animate().rotationBy(180f)
            }

            // Tapping the dimmed background replays the header tap, which slides the panel back.
            findViewById<View>(R.id.viewBg).setOnClickListener {
                findViewById<RelativeLayout>(R.id.rlPaymentInfo).performClick()
            }
        }else{
            findViewById<AppCompatImageView>(R.id.ivArrow).gone()
        }
    }

    /**
     * Starts false, so the first header tap calls slideUp.
     */
    var isUp = false
    var animationSpeed: Long = 350
    fun slideDown(person_view: View) {
        // height * -1.toFloat() gives minus the height as a Float (300 px gives -300f). The panel
        // therefore starts one full height up and returns to its place.
        val animate = TranslateAnimation(
                0f,  // fromXDelta
                0f,  // toXDelta
                person_view.height * -1.toFloat(),  // fromYDelta
                0f
        ) // toYDelta
        animate.duration = animationSpeed
        // fillAfter keeps the end position drawn. A TranslateAnimation moves only the drawing, not
        // the view's layout bounds.
        animate.fillAfter = true
        person_view.startAnimation(animate)
        // The background is hidden only after the animation length has passed, so it stays until
        // the panel is back.
        Handler().postDelayed({
            findViewById<View>(R.id.viewBg).gone()
        }, animationSpeed)
    }

    //slide the view from its current position to above itself
    fun slideUp(person_view: View) {
        // The background is shown before the slide starts, so the dim layer appears at once.
        findViewById<View>(R.id.viewBg).visible()
        val animate = TranslateAnimation(
                0f,  // fromXDelta
                0f,  // toXDelta
                0f,  // fromYDelta
                person_view.height * -1.toFloat()) // toYDelta
        animate.duration = animationSpeed
        animate.fillAfter = true
        person_view.startAnimation(animate)
    }

    private fun initView() {

        val c = Calendar.getInstance()
        MonthYearPickerDialog.newInstance(
                c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.YEAR),
                -1,

                c.get(Calendar.YEAR),
                c.get(Calendar.MONTH) + 1
        ).setListener(DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            val expireDate = if (year == 1904) {
                "$monthOfYear/$dayOfMonth"
            } else {
                // Months below 10 get a leading zero, so month 3 of year 2027 becomes "03/2027".
                if (monthOfYear < 10) {
                    "0$monthOfYear/$year"
                } else {
                    "$monthOfYear/$year"
                }
            }
            findViewById<TextInputEditText>(R.id.etExpireDate).setText(expireDate)
        })
        // The list keeps the same field order as the canComplete arguments.
        allInputs = ArrayList(
                listOf(
                        findViewById<TextInputLayout>(R.id.ilCardName),
                        findViewById<TextInputLayout>(R.id.ilCardNumber),
                        findViewById<TextInputLayout>(R.id.ilExpireDate),
                        findViewById<TextInputLayout>(R.id.ilCvv)
                )
        )

        findViewById<ImageButton>(R.id.ibBack).setOnClickListener { finish() }

        //Expire Date için hata sorgusu
        findViewById<TextInputEditText>(R.id.etExpireDate).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Only typing that adds characters (before == 0) triggers the slash. The setText call
            // runs this watcher again with three characters, and that matches no branch, so the
            // slash is added once.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val str = s.toString()
                var clearError = false
                if (s.length == 2 && before == 0) {
                    // A month outside 1–12 still gets the slash, but any existing error stays.
                    // Only 01–12 clears the error.
                    if (str.toInt() < 1 || str.toInt() > 12) {
                        findViewById<TextInputEditText>(R.id.etExpireDate).setText("$str/")
                        findViewById<TextInputEditText>(R.id.etExpireDate).setSelection("$str/".length)
                    } else {
                        findViewById<TextInputEditText>(R.id.etExpireDate).setText("$str/")
                        findViewById<TextInputEditText>(R.id.etExpireDate).setSelection("$str/".length)
                        clearError = true
                    }
                } else if (str.length == 5 && before == 0) {
                    // Compares the typed two-digit year with the current year modulo 100. If that
                    // value is 30, "07/31" clears the error and "07/29" leaves it.
                    val yearStr = str.substring(3)
                    val year = Calendar.getInstance().get(Calendar.YEAR) % 100
                    if (yearStr.toInt() >= year) {
                        clearError = true
                    }

                } else if (str.length == 5) {
                    // A length of five reached by deleting or replacing text clears the error
                    // without checking the year.
                    clearError = true
                }

                if (clearError) {
                    findViewById<TextInputEditText>(R.id.etExpireDate).error = null
                }
            }
        })

        //Number formatı
        findViewById<TextInputEditText>(R.id.etCardNumber).keyListener = DigitsKeyListener.getInstance("0123456789+")
        // The phone input type brings up a numeric keypad, and the key listener allows only digits
        // and '+'. The limit of 19 fits 16 digits plus the three spaces the mask adds.
        findViewById<TextInputEditText>(R.id.etCardNumber).inputType = InputType.TYPE_CLASS_PHONE
        findViewById<TextInputEditText>(R.id.etCardNumber).filters = arrayOf(InputFilter.LengthFilter(19))
        // The mask puts a space after every fourth digit as the user types, so 1234567812345678
        // shows as "1234 5678 1234 5678".
        val numberFormatListener = MaskedTextChangedListener(
                "[0000] [0000] [0000] [0000]",
                findViewById<TextInputEditText>(R.id.etCardNumber)
        )
        findViewById<TextInputEditText>(R.id.etCardNumber).addTextChangedListener(numberFormatListener)

        // Errors are cleared first so that only the current problems show. Each entry canComplete
        // returns puts its message resource on its field, and its view must be a TextInputLayout
        // for the cast to hold.
        findViewById<RelativeLayout>(R.id.rlComplete).setOnClickListener {
            allInputs.forEach { inputLayout ->
                inputLayout.error = null
            }
            viewModel.canComplete(
                findViewById<TextInputLayout>(R.id.ilCardName),
                findViewById<TextInputLayout>(R.id.ilCardNumber),
                findViewById<TextInputLayout>(R.id.ilExpireDate),
                findViewById<TextInputLayout>(R.id.ilCvv),
                siteAmount, totalAmount, note,
                promoCode
            ).forEach { result ->
                (result.view as TextInputLayout).error = getString(result.message)
            }
        }
    }

    private fun observeLiveData() {
        // A non-null payment result opens the success screen with the final total. finishAffinity
        // closes this activity and those below it in the task, so Back does not return to the
        // cart.
        viewModel.bfmPaymentLiveData.observe(this) {
            if (it != null) {
                println("bfmPaymentLiveData.observe")
                val intent = Intent(this, CartPaymentSuccessActivity::class.java)
                intent.putExtra("totalPrice", totalAmount)
                startActivity(intent)
                finishAffinity()
            } else {
                println("nil")
            }
        }
        // Payment errors are only printed. Nothing is shown on screen.
        viewModel.bfmPaymentError.observe(this) {
            if (it != null) {
                println("bfmPaymentError.observe")
                println(it.toString())
            }
        }
        // Both loading observers drive the same progress bar, so whichever fires last decides
        // whether it is shown.
        viewModel.bfmPaymentLoading.observe(this) {
            it?.let { isLoading ->
                println("bfmPaymentLoading.observe")
                if (isLoading) showLoadingProgressBar() else closeProgressBar()
            }
        }

        viewModel2.promotionLiveData.observe(this){
            if (it != null) {
                // The discount is rounded to two places, so 5.456 becomes 5.46. Either !! throws
                // if the response has no data or no amount.
                promotionAmount = it.run { data!!.amount }!!.round(2)
                findViewById<TextView>(R.id.tvApplyPromotion).text = "- $promotionAmount$"
                // Disabling the button and the field after a success stops the same code from
                // being applied again from the screen.
                findViewById<TextView>(R.id.tvApplyPromotion).isEnabled = false
                findViewById<TextInputLayout>(R.id.ilPromotionCode).isEnabled = false
                calculatePrice()
            } else {
                println("nil")
            }
        }
        viewModel2.promotionError.observe(this){
            if (it != null) {
                Log.e("Promotion", "promotionError.observe")

                promoCode = ""
            }
        }
        viewModel2.screenLoading.observe(this){
            it?.let { isLoading ->
                if (isLoading) showLoadingProgressBar() else closeProgressBar()
            }
        }
    }

    private fun calculatePrice() {
        // Subtracts the discount from the current total: 120.0 with a 5.46 discount gives 114.54.
        // Each call subtracts again from the value already lowered.
        totalAmount = (totalAmount - promotionAmount).round(2)

        findViewById<TextView>(R.id.tvTotal).text = "$ $totalAmount"
    }


    override fun onResume() {
        super.onResume()
        // After this point, every intent reaching onNewIntent is a tag dispatch rather than the
        // launching intent.
        mIntentFromCreate = false

        // With NFC switched off, dispatch is not enabled and no dialog is shown here.
        if (mNfcAdapter != null && !mNfcAdapter!!.isEnabled) {
            return
        } else if (mNfcAdapter != null) {
            mCardNfcUtils!!.enableDispatch()
        }
    }

    override fun onPause() {
        super.onPause()
        if (mNfcAdapter != null) {
            // mCardNfcUtils is non-null whenever the adapter is, so !! holds here. Dispatch is
            // turned off while the screen is not in front.
            mCardNfcUtils!!.disableDispatch()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // Each NFC intent builds a new task and replaces the previous reference. With NFC off, the
        // intent is ignored.
        if (mNfcAdapter != null && mNfcAdapter!!.isEnabled) {
            mCardNfcAsyncTask = CardNfcAsyncTask.Builder(this, intent, mIntentFromCreate).build()
        }
    }

    override fun startNfcReadCard() {
        // The progress bar stays up until finishNfcReadCard closes it.
        mIsScanNow = true
        showLoadingProgressBar()
    }

    override fun cardIsReadyToRead() {
        val cardNumber = getPrettyCardNumber(mCardNfcAsyncTask?.cardNumber ?: "")
        val cardExpireDate = mCardNfcAsyncTask?.cardExpireDate ?: ""
        val cardType = mCardNfcAsyncTask?.cardType ?: ""

        // The name comes from the stored user data. A missing name or surname becomes empty text,
        // so a missing surname leaves a trailing space.
        findViewById<TextInputEditText>(R.id.etCardName).setText("${AppPreferences.userData?.name ?: ""} ${AppPreferences.userData?.surname ?: ""}")
        // The digits go into the masked field, so the mask listener adds the spaces. The expiry
        // text also passes through the expiry watcher.
        findViewById<TextInputEditText>(R.id.etCardNumber).setText(cardNumber)
        findViewById<TextInputEditText>(R.id.etExpireDate).setText(cardExpireDate)
        parseCardType(cardType)
    }

    /**
     * This callback and the two below it only show a short toast. The read is not restarted here.
     */
    override fun doNotMoveCardSoFast() {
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
        // Clearing the task means cardIsReadyToRead cannot reuse the fields of a finished read.
        mCardNfcAsyncTask = null
        mIsScanNow = false
    }

    private fun showTurnOnNfcDialog() {
        if (mTurnNfcDialog == null) {
            val dialogTitle = getString(R.string.ad_nfcTurnOn_title)
            val dialogMessage = getString(R.string.ad_nfcTurnOn_message)
            val dialogPossitiveButton = getString(R.string.go_to_settings)
            val dialogNegativeButton = getString(R.string.cancel)
            mTurnNfcDialog = AlertDialog.Builder(this)
                    .setTitle(dialogTitle)
                    .setMessage(dialogMessage)
                    .setPositiveButton(dialogPossitiveButton) { _, i ->
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            startActivity(Intent(Settings.ACTION_NFC_SETTINGS))
                        } else {
                            startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
                        }
                    }
                    .setNegativeButton(dialogNegativeButton) { dialog, i ->
                        mTurnNfcDialog?.dismiss()
                    }.create()
        }
        mTurnNfcDialog?.show()
    }

    private fun parseCardType(cardType: String) {
        if (cardType == CardNfcAsyncTask.CARD_UNKNOWN) {
        } else if (cardType == CardNfcAsyncTask.CARD_VISA) {
        } else if (cardType == CardNfcAsyncTask.CARD_MASTER_CARD) {
        }
    }

    /**
     * A number shorter than 16 characters is returned as it is. Anything after the 16th is
     * dropped, and the four groups are joined with no separator.
     */
    private fun getPrettyCardNumber(card: String): String {
        if (card.length < 16) return card
        val part1 = card.substring(0, 4)
        val part2 = card.substring(4, 8)
        val part3 = card.substring(8, 12)
        val part4 = card.substring(12, 16)

        return "$part1$part2$part3$part4"
    }
}
