/*
 * Runs a multi-step "buy for me" flow inside one container, moving from a list step to prices,
 * payment and success. Each load method swaps the step with commitNow and also resets the back
 * button, the title and the header bar. The shared order fields stay on the activity across step
 * swaps and are saved and restored with the instance state. When the device has NFC, dispatch is
 * switched on in onResume and off in onPause, and each delivered intent starts a card-reading
 * task. That task's callbacks fill the card fields only while shouldReadCard is set, and the form
 * callbacks at the end leave to the orders or main screen depending on page.
 */
package com.valtetor.ui.main.bfm

import android.app.AlertDialog
import android.content.Intent
import android.nfc.NfcAdapter
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.widget.Toast

import com.valtetor.R
import com.valtetor.base.AIActivity
import com.valtetor.data.model.data.BfmProductData
import com.valtetor.ui.main.MainActivity
import com.valtetor.ui.main.profile.orders.MyOrdersActivity
import com.valtetor.utils.AppPreferences
import com.valtetor.utils.extension.gone
import com.valtetor.utils.extension.visible
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.melvotor.creditCardNfcReader.CardNfcAsyncTask
import com.melvotor.creditCardNfcReader.utils.CardNfcUtils
import com.zendatec.wisebacksdk.WiseFragment
import kotlinx.android.synthetic.main.complete_bfm_activity.*

import java.util.ArrayList

class CompleteBfmActivity : AIActivity(), CardNfcAsyncTask.CardNfcInterface,
    WiseFragment.OnFragmentInteractionListener {
    /**
     * True only from the end of onCreate until the first onResume. It is passed to the card task
     * builder to mark the launch intent apart from intents delivered later.
     */
    private var mIntentFromCreate = false
    private var mCardNfcAsyncTask: CardNfcAsyncTask? = null
    private var mNfcAdapter: NfcAdapter? = null
    private var mCardNfcUtils: CardNfcUtils? = null
    private var mTurnNfcDialog: AlertDialog? = null
    /**
     * Set by startNfcReadCard and cleared by finishNfcReadCard.
     */
    private var mIsScanNow = false
    /**
     * True only while the payment step is current, which happens through loadThirdFragment or a
     * restore. Its back button and loadSuccessFragment clear it, which stops the progress bar and
     * the field filling.
     */
    private var shouldReadCard = false
    /**
     * The order fields live on the activity, so they outlive fragment replacements, and each one
     * is saved in onSaveInstanceState.
     */
    var amount: Double = 0.0
    var totalAmount: Double = 0.0
    var note: String = ""
    var promoCode: String = ""
    var items: List<BfmProductData> = ArrayList()
    /**
     * Compared with 2 in the form callbacks to choose the screen to leave to.
     */
    var page = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.complete_bfm_activity)
        // After recreation the fragment manager restores the current step, so the first step is
        // only loaded on a fresh start. A restored step gets back the values the steps stored
        // here, and its back button, title and card reading flag.
        if (savedInstanceState == null) {
            loadFirstFragment()
        } else {
            amount = savedInstanceState.getDouble("amount")
            totalAmount = savedInstanceState.getDouble("totalAmount")
            note = savedInstanceState.getString("note", "")
            promoCode = savedInstanceState.getString("promoCode", "")
            @Suppress("UNCHECKED_CAST")
            items = savedInstanceState.getSerializable("items") as List<BfmProductData>
            page = savedInstanceState.getInt("page")
            tvTitle.text = getString(R.string.buy_for_me)
            // The restored step is found by the fragment now in the container, because each step
            // needs different back button wiring.
            when (supportFragmentManager.findFragmentById(R.id.container)) {
                is BfmPricesFragment -> ibBack.setOnClickListener { loadFirstFragment() }
                is BfmPaymentFragment -> {
                    shouldReadCard = true
                    ibBack.setOnClickListener {
                        shouldReadCard = false
                        loadSecondFragment()
                    }
                }
                is BfmSuccessFragment -> {
                    relativeLayout.gone()
                    ibBack.setOnClickListener { finish() }
                }
                else -> ibBack.setOnClickListener { finish() }
            }
        }
        // Returns null on devices without NFC hardware, and every later NFC call checks for that.
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this)

        if (mNfcAdapter == null) {
            try {
                tvNFC.gone()
            } catch (ex: Exception) {

            }
        } else {
            mCardNfcUtils = CardNfcUtils(this)
            // Hands the launch intent to onNewIntent, so a card tap that started the activity is
            // read too.
            mIntentFromCreate = true
            onNewIntent(intent)
        }
    }

    private fun loadFirstFragment() {
        ibBack.setOnClickListener { finish() }
        tvTitle.text = getString(R.string.buy_for_me)
        relativeLayout.visible()
        // commitNow applies the replacement at once, so the new step is in place before the method
        // returns.
        supportFragmentManager.beginTransaction().replace(
            com.valtetor.R.id.container, BfmListFragment.newInstance()
        ).commitNow()
    }

    fun loadSecondFragment() {
        ibBack.setOnClickListener { loadFirstFragment() }
        tvTitle.text = getString(R.string.buy_for_me)
        relativeLayout.visible()
        supportFragmentManager.beginTransaction().replace(
            com.valtetor.R.id.container, BfmPricesFragment.newInstance()
        ).commitNow()
    }

    fun loadThirdFragment() {
        shouldReadCard = true
        ibBack.setOnClickListener {
            shouldReadCard = false
            loadSecondFragment()
        }
        tvTitle.text = getString(R.string.buy_for_me)
        relativeLayout.visible()
        supportFragmentManager.beginTransaction().replace(
            com.valtetor.R.id.container, BfmPaymentFragment.newInstance()
        ).commitNow()
    }

    fun loadSuccessFragment() {
        // The success layout has no card fields, so card reads stop here.
        shouldReadCard = false
        ibBack.setOnClickListener { finish() }
        relativeLayout.gone()
        supportFragmentManager.beginTransaction().replace(
            com.valtetor.R.id.container, BfmSuccessFragment.newInstance()
        ).commitNow()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putDouble("amount", amount)
        outState.putDouble("totalAmount", totalAmount)
        outState.putString("note", note)
        outState.putString("promoCode", promoCode)
        // The list is copied into an ArrayList, which is Serializable, because the List type alone
        // does not satisfy putSerializable.
        outState.putSerializable("items", ArrayList(items))
        outState.putInt("page", page)
    }

    override fun onResume() {
        super.onResume()
        mIntentFromCreate = false
        // While NFC is switched off, foreground dispatch is not enabled.
        if (mNfcAdapter != null && !mNfcAdapter!!.isEnabled) {
            return
        }
        if (mNfcAdapter != null) {
            // mCardNfcUtils is created in onCreate whenever mNfcAdapter is, so it is non-null
            // here.
            mCardNfcUtils!!.enableDispatch()
        }
    }

    override fun onPause() {
        super.onPause()
        if (mNfcAdapter != null) {
            mCardNfcUtils!!.disableDispatch()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (mNfcAdapter != null && mNfcAdapter!!.isEnabled) {
            // Every new intent replaces the previous task reference, and finishNfcReadCard clears
            // it.
            mCardNfcAsyncTask = CardNfcAsyncTask.Builder(this, intent, mIntentFromCreate).build()
        }
    }

    override fun startNfcReadCard() {
        mIsScanNow = true
        // The progress bar only appears on the payment step, though the read itself still runs on
        // other steps.
        if(shouldReadCard)
            showLoadingProgressBar()
    }

    override fun cardIsReadyToRead() {
        if(shouldReadCard) {
            // Missing values become empty strings, and getPrettyCardNumber returns an empty number
            // unchanged.
            val cardNumber = mCardNfcAsyncTask?.cardNumber ?: ""
            val formattedCardNumber = getPrettyCardNumber(cardNumber)
            val cardExpireDate = mCardNfcAsyncTask?.cardExpireDate ?: ""
            mCardNfcAsyncTask?.cardType
            // The holder name comes from the stored user profile, not from the card. With no user
            // data it becomes a single space.
            val name = AppPreferences.getUserData()?.name ?: ""
            val surname = AppPreferences.getUserData()?.surname ?: ""
            val cardHolder = "$name $surname"
            changeTexts(formattedCardNumber, cardExpireDate, cardHolder)
        }
    }

    private fun changeTexts(cardNumber: String, expiredDate: String, cardHolder: String) {
        // These fields are looked up by id at call time, and the shouldReadCard guard limits the
        // calls to the payment step.
        findViewById<TextInputLayout>(R.id.ilCardName).editText!!.setText(cardHolder)
        findViewById<TextInputEditText>(R.id.etCardNumber).setText(cardNumber)
        findViewById<TextInputEditText>(R.id.etExpireDate).setText(expiredDate)
    }

    override fun doNotMoveCardSoFast() {
        // The library reports read problems through these callbacks, and each one only shows a
        // short toast.
        Toast.makeText(this, "Kartınızı telefonun arkasında sabit tutunuz.", Toast.LENGTH_SHORT)
            .show()
    }

    override fun unknownEmvCard() {
        Toast.makeText(this, "Kartınızı tanıyamadık.", Toast.LENGTH_SHORT).show()
    }

    override fun cardWithLockedNfc() {
        Toast.makeText(this, "Kartınız NFC ile okumaya uygun değil.", Toast.LENGTH_SHORT).show()
    }

    override fun finishNfcReadCard() {
        // Runs after every read whether or not the progress bar was shown, and resets the task and
        // the scan flag.
        closeProgressBar()
        mCardNfcAsyncTask = null
        mIsScanNow = false
    }

    private fun showTurnOnNfcDialog() {
        // The dialog is built once and shown again on later calls.
        if (mTurnNfcDialog == null) {
            val title: String = getString(R.string.ad_nfcTurnOn_title)
            val message: String = getString(R.string.ad_nfcTurnOn_message)
            val goToSettings: String = getString(R.string.go_to_settings)
            val cancel: String = getString(R.string.cancel)

            mTurnNfcDialog = AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(
                    goToSettings
                ) { dialog, which ->
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        startActivity(Intent(Settings.ACTION_NFC_SETTINGS))
                    } else {
                        startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
                    }
                }
                .setNegativeButton(cancel
                ) { dialog, which -> mTurnNfcDialog?.dismiss() }
                .create()
        }
        mTurnNfcDialog?.show()
    }

    private fun parseCardType(cardType: String) {
        when (cardType) {
            CardNfcAsyncTask.CARD_UNKNOWN -> {
            }
            CardNfcAsyncTask.CARD_VISA -> {
            }
            CardNfcAsyncTask.CARD_MASTER_CARD -> {
            }
        }
    }

    private fun getPrettyCardNumber(card: String): String {
        // Too short to split into four groups, e.g. when no number was read
        if (card.length < 16) {
            return card
        }
        // The four parts are joined with no separator, so the result is the first 16 characters.
        // For example, a 19-digit number "1234567812345678901" becomes "1234567812345678", and
        // exactly 16 digits come back unchanged.
        val part1 = card.substring(0, 4)
        val part2 = card.substring(4, 8)
        val part3 = card.substring(8, 12)
        val part4 = card.substring(12, 16)
        return "$part1$part2$part3$part4"
    }

    override fun onStartLoading() {
        Log.e("Zendatec", "onStartLoading Not yet implemented")
    }

    override fun onFormLoaded() {
        Log.e("Zendatec", "onFormLoaded Not yet implemented")
    }

    override fun onErrorLoading(errorMessage: String?) {
        Log.e("Zendatec", "onErrorLoading Not yet implemented")
        // A load error routes the user the same way as closing the form.
        onFormClosed()
    }

    override fun onFormClosed() {
        Log.e("Zendatec", "onFormClosed Not yet implemented")
        // With page 2 the orders screen opens with page extra 2 and only this activity finishes.
        // Any other value opens the main screen and finishAffinity closes every activity of this
        // affinity in the task.
        if (page == 2) {
            startActivity(Intent(this, MyOrdersActivity::class.java).apply {
                putExtra("page", 2)
            })
            finish()
        } else {
            startActivity(Intent(this, MainActivity::class.java))
            finishAffinity()
        }
    }

    override fun onFormSubmitted() {
        Log.e("Zendatec", "onFormSubmitted Not yet implemented")
        // Submitting routes exactly like onFormClosed.
        if (page == 2) {
            startActivity(Intent(this, MyOrdersActivity::class.java).apply {
                putExtra("page", 2)
            })
            finish()
        } else {
            startActivity(Intent(this, MainActivity::class.java))
            finishAffinity()
        }
    }
}
