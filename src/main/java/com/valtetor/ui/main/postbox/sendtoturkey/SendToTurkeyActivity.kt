/*
 * Runs a multi-step send flow in one container: address selection, prices, packaging, payment,
 * success and an assurance page, with each step swapped in synchronously and the header's back
 * button re-pointed at the previous step. The selected items and basket id come in through the
 * launching intent as JSON and a long. When the device has NFC, card reads are dispatched to this
 * activity while it is resumed. Read card data is written into the form fields only while
 * shouldReadCard is true, which is only on the payment step. Form callbacks from the embedded form
 * leave the flow by restarting MainActivity and finishing this task's activities.
 */
package com.valtetor.ui.main.postbox.sendtoturkey

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.nfc.NfcAdapter
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.viewModels

import com.valtetor.R
import com.valtetor.data.model.data.AmericaPackData
import com.valtetor.ui.main.MainActivity
import com.valtetor.utils.AppPreferences
import com.valtetor.utils.extension.gone
import com.valtetor.utils.extension.visible
import com.valtetor.viewmodel.main.postbox.sendtoturkey.SendToTurkeyViewModel
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melvotor.creditCardNfcReader.CardNfcAsyncTask
import com.melvotor.creditCardNfcReader.utils.CardNfcUtils
import com.zendatec.wisebacksdk.WiseFragment

import dagger.hilt.android.AndroidEntryPoint

import kotlin.math.roundToInt

@AndroidEntryPoint
class SendToTurkeyActivity : Hilt_SendToTurkeyActivity(), CardNfcAsyncTask.CardNfcInterface,
    WiseFragment.OnFragmentInteractionListener {
    private var mNfcAdapter: NfcAdapter? = null

    private var mCardNfcUtils: CardNfcUtils? = null

    private var mCardNfcAsyncTask: CardNfcAsyncTask? = null

    /**
     * True from startNfcReadCard until finishNfcReadCard.
     */
    private var mIsScanNow: Boolean = false

    /**
     * True only for the onNewIntent call made from onCreate; onResume resets it, so later intents
     * are built with false.
     */
    private var mIntentFromCreate: Boolean = false

    private var mTurnNfcDialog: AlertDialog? = null
    /**
     * Gates the NFC callbacks. loadFourthFragment sets it, while loadFifthFragment and the payment
     * step's back button clear it; other steps leave it unchanged.
     */
    private var shouldReadCard = false

    private val viewModel: SendToTurkeyViewModel by viewModels()
    /**
     * Only compared with 1.2 in the form callbacks; at its default of 0.0, no "page" extra is sent
     * to MainActivity.
     */
    var page: Double = 0.0

    var basketId: Long = 0
    var currentSelectedItems = arrayListOf<AmericaPackData>()
    var selectedAddress: Int = 0
    var cekulChosen = false
    var insuranceChosen = false
    var guaranteeAmount: Double = 0.0
    var shippingAmount: Double = 0.0
    var totalAmount: Double = 0.0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.send_to_turkey_activity)
        // Each loader replaces the container, so on restore the saved fragment is swapped for a
        // fresh instance of the same type.
        if (savedInstanceState == null) {
            loadFirstFragment()
        } else {
            // Rebinds the back button, title and card reading flag for the current step.
            when (supportFragmentManager.findFragmentById(R.id.container)) {
                is PricesFragment -> loadSecondFragment()
                is PackagingFragment -> loadThirdFragment()
                is PaymentFragment -> loadFourthFragment()
                is SuccessFragment -> loadFifthFragment()
                is AssuranceFragment -> loadAssuranceFragment()
                else -> loadFirstFragment()
            }
        }

        mNfcAdapter = NfcAdapter.getDefaultAdapter(this)

        // Without an adapter, mCardNfcUtils stays null and dispatch is never enabled; the try only
        // shields a missing tvNFC view.
        if (mNfcAdapter == null) {
            try {
                findViewById<TextView>(R.id.tvNFC).gone()
            } catch (e: Exception) {
            }
        } else {
            mCardNfcUtils = CardNfcUtils(this)
            mIntentFromCreate = true
            // Feeds the launching intent through the same path as later NFC intents, flagged as
            // coming from create.
            onNewIntent(intent)
        }

        // selected items işlemleri
        val listType = object : TypeToken<List<AmericaPackData>>() {}.type
        // Requires "selected_items" to be a JSON array: with the extra missing, fromJson gives
        // null and the cast below throws. Gson builds a List as an ArrayList, which is what allows
        // the cast.
        val source = Gson().fromJson<List<AmericaPackData>>(
            intent.getStringExtra("selected_items"), listType
        )
        currentSelectedItems = source as ArrayList<AmericaPackData>
        // Falls back to 0 when the launching intent has no basket id.
        basketId = intent.getLongExtra("basket_id", 0L)
        for (datas in currentSelectedItems) {
        }

    }

    /**
     * Root step: back closes the activity. commitNow adds no back-stack entry, so the step order
     * lives only in these ibBack listeners.
     */
    private fun loadFirstFragment() {
        findViewById<ImageButton>(R.id.ibBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
        findViewById<TextView>(R.id.tvTitle).text = getString(R.string.select_address)
        findViewById<RelativeLayout>(R.id.relativeLayout).visible()
        // load fragment
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, SelectAddressFragment.newInstance())
            .commitNow()
    }

    /**
     * Back returns to address selection.
     */
    fun loadSecondFragment() {
        findViewById<ImageButton>(R.id.ibBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                loadFirstFragment()
            }
        })
        findViewById<TextView>(R.id.tvTitle).text = getString(R.string.packing_and_shipping)
        findViewById<RelativeLayout>(R.id.relativeLayout).visible()
        // load fragment
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, PricesFragment.newInstance())
            .commitNow()
    }

    /**
     * Back returns to the prices step.
     */
    fun loadThirdFragment() {
        findViewById<ImageButton>(R.id.ibBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                loadSecondFragment()
            }
        })
        findViewById<TextView>(R.id.tvTitle).text = getString(R.string.packing_and_shipping)
        findViewById<RelativeLayout>(R.id.relativeLayout).visible()
        // load fragment
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, PackagingFragment.newInstance())
            .commitNow()
    }

    /**
     * Sets the card-read flag before the fragment is shown, so a tap arriving during the
     * transaction is already accepted.
     */
    fun loadFourthFragment() {
        shouldReadCard = true
        findViewById<ImageButton>(R.id.ibBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                shouldReadCard = false
                loadThirdFragment()
            }
        })
        findViewById<TextView>(R.id.tvTitle).text = getString(R.string.payment)
        findViewById<RelativeLayout>(R.id.relativeLayout).visible()
        // load fragment
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, PaymentFragment.newInstance())
            .commitNow()
    }

    /**
     * Leaves the title unchanged, hides the header layout, and back finishes instead of returning
     * to payment.
     */
    fun loadFifthFragment() {
        shouldReadCard = false
        findViewById<ImageButton>(R.id.ibBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
        findViewById<RelativeLayout>(R.id.relativeLayout).gone()
        // load fragment
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, SuccessFragment.newInstance())
            .commitNow()
    }

    /**
     * Shares its back target with packaging: both return to the prices step.
     */
    fun loadAssuranceFragment() {
        findViewById<ImageButton>(R.id.ibBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                loadSecondFragment()
            }
        })
        findViewById<TextView>(R.id.tvTitle).text = getString(R.string.terms_of_shipping_assurance)
        findViewById<RelativeLayout>(R.id.relativeLayout).visible()
        // load fragment
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, AssuranceFragment.newInstance())
            .commitNow()
    }

    /**
     * A tap outside the focused EditText clears focus and hides the keyboard. The event is still
     * passed to super, so the tap also reaches its target.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (v is EditText) {
                val outRect = Rect()
                v.getGlobalVisibleRect(outRect)
                // Raw coordinates are screen-based, matching the global visible rect; for example,
                // rawX 120.6 rounds to 121 before the check.
                if (!outRect.contains(event.rawX.roundToInt(), event.rawY.roundToInt())) {
                    v.clearFocus()
                    val imm =
                        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(v.windowToken, 0)
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * Dispatch is enabled only when an adapter exists and NFC is switched on; a disabled adapter
     * returns early, and nothing re-checks until the next resume.
     */
    override fun onResume() {
        super.onResume()
        mIntentFromCreate = false

        // Check if NFC Adapter is not null, It means it is available
        // onResume gets called after onCreate
        if (mNfcAdapter != null) {

            // Check if NFC is enabled
            if (!mNfcAdapter!!.isEnabled()) {
                return
            }
        }

        // Enable ForegroundDispatch so that we can get newly discovered tags
        if (mNfcAdapter != null) {
            // Non-null here because onCreate creates mCardNfcUtils in the same branch that finds
            // the adapter.
            mCardNfcUtils!!.enableDispatch()
        }
    }

    override fun onPause() {
        super.onPause()

        // Disable Foreground Dispatch
        if (mNfcAdapter != null) {
            // Called whenever an adapter exists, matching the null check used in onResume.
            mCardNfcUtils!!.disableDispatch()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        if (mNfcAdapter != null) {
            // Check if NFC is enabled
            if (mNfcAdapter!!.isEnabled) {
                // Each enabled-NFC intent replaces any previous task reference; finishNfcReadCard
                // clears it again.
                mCardNfcAsyncTask = CardNfcAsyncTask.Builder(this, intent, mIntentFromCreate)
                    .build()
            }
        }
    }

    override fun startNfcReadCard() {
        mIsScanNow = true
        // The loading indicator appears only on the payment step; mIsScanNow is set on every step.
        if (shouldReadCard) showLoadingProgressBar()
    }

    override fun cardIsReadyToRead() {
        // If the task was already cleared, the number and date become empty strings. The holder is
        // name plus space plus surname, so with no user data it is a single space.
        if (shouldReadCard) changeTexts(
            cardNumber = getPrettyCardNumber(mCardNfcAsyncTask?.cardNumber ?: ""),
            expiredDate = mCardNfcAsyncTask?.cardExpireDate ?: "",
            cardHolder = "${AppPreferences.getUserData()?.name ?: ""} ${AppPreferences.getUserData()?.surname ?: ""}"
        )
    }

    /**
     * The fields are looked up by id in the current view hierarchy; editText!! throws if
     * ilCardName has no edit text.
     */
    private fun changeTexts(cardNumber: String, expiredDate: String, cardHolder: String) {
        findViewById<TextInputLayout>(R.id.ilCardName).editText!!.setText(cardHolder)
        findViewById<TextInputEditText>(R.id.etCardNumber).setText(cardNumber)
        findViewById<TextInputEditText>(R.id.etExpireDate).setText(expiredDate)
    }

    /**
     * Warns the user to hold the card still behind the phone.
     */
    override fun doNotMoveCardSoFast() {
        Toast.makeText(
            this@SendToTurkeyActivity,
            "Kartınızı telefonun arkasında sabit tutunuz.",
            Toast.LENGTH_SHORT
        ).show()
    }

    override fun unknownEmvCard() {
        Toast.makeText(
            this@SendToTurkeyActivity,
            "Kartınızı tanıyamadık.",
            Toast.LENGTH_SHORT
        ).show()
    }

    override fun cardWithLockedNfc() {
        Toast.makeText(
            this@SendToTurkeyActivity,
            "Kartınız NFC ile okumaya uygun değil.",
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Always closes the progress bar, even on steps where it was never shown, and drops the task
     * so later reads need a new intent.
     */
    override fun finishNfcReadCard() {
        closeProgressBar()
        mCardNfcAsyncTask = null
        mIsScanNow = false
    }

    private fun showTurnOnNfcDialog() {
        // Built once and reused, so repeated calls show the same dialog instance.
        if (mTurnNfcDialog == null) {
            val title = getString(R.string.ad_nfcTurnOn_title)
            val message = getString(R.string.ad_nfcTurnOn_message)
            val buttonTurnOnNfc = getString(R.string.go_to_settings)
            val buttonCancel = getString(R.string.cancel)
            mTurnNfcDialog = AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonTurnOnNfc, object : DialogInterface.OnClickListener {
                    override fun onClick(dialogInterface: DialogInterface, i: Int) {
                        // ACTION_NFC_SETTINGS needs API 16; older devices open the general
                        // wireless settings.
                        if (Build.VERSION.SDK_INT >= 16) {
                            startActivity(Intent(Settings.ACTION_NFC_SETTINGS))
                        } else {
                            startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
                        }
                    }
                })
                .setNegativeButton(buttonCancel, object : DialogInterface.OnClickListener {
                    override fun onClick(dialogInterface: DialogInterface, i: Int) {
                        if (mTurnNfcDialog != null) mTurnNfcDialog!!.dismiss()
                    }
                })
                .create()
        }

        if (mTurnNfcDialog != null) {
            mTurnNfcDialog!!.show()
        }
    }

    /**
     * Joins the first sixteen characters into four groups with no separator. A 16-digit number
     * comes back unchanged, while for a 19-digit number the last three digits are dropped.
     */
    private fun getPrettyCardNumber(card: String): String {
        // too short to split into four groups (e.g. no number was read)
        if (card.length < 16) return card
        val p1 = card.substring(0, 4)
        val p2 = card.substring(4, 8)
        val p3 = card.substring(8, 12)
        val p4 = card.substring(12, 16)
        return "$p1$p2$p3$p4"
    }

    override fun onStartLoading() {
        Log.e("Zendatec", "onStartLoading Not yet implemented")
    }

    override fun onFormLoaded() {
        Log.e("Zendatec", "onFormLoaded Not yet implemented")
    }

    override fun onErrorLoading(p0: String?) {
        Log.e("Zendatec", "onErrorLoading Not yet implemented")
        // Load errors take the same exit path as a closed form.
        onFormClosed()
    }

    /**
     * Starts MainActivity and then finishes every activity below this one with the same affinity,
     * so back does not return into this flow.
     */
    override fun onFormClosed() {
        Log.e("Zendatec", "onFormClosed Not yet implemented")
        val intent = Intent(this, MainActivity::class.java)
        if (page == 1.2) intent.putExtra("page", 1.2)
        startActivity(intent)
        finishAffinity()
    }

    /**
     * Same exit as onFormClosed, including the conditional "page" extra.
     */
    override fun onFormSubmitted() {
        Log.e("Zendatec", "onFormSubmitted Not yet implemented")
        val intent = Intent(this, MainActivity::class.java)
        if (page == 1.2) intent.putExtra("page", 1.2)
        startActivity(intent)
        finishAffinity()
    }
}
