/*
 * Runs the signup flow by swapping four step fragments into one container and fills the card form
 * from an NFC card read. onCreate picks the first step from the stored token, and each load method
 * rewires the back button and shows or hides the later button for its step. The NFC reader is
 * enabled in onResume and disabled in onPause. Each tag intent builds a CardNfcAsyncTask whose
 * callbacks come back to this activity, and the card fields are filled only while the third step
 * is showing. goToApp fetches the current user and leaves for the welcome or main screen.
 */
package com.valtetor.ui.signup

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.nfc.NfcAdapter
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.viewModels
import androidx.lifecycle.Observer

import com.valtetor.R
import com.valtetor.bottomsheet.common.TwoButtonBottomSheet
import com.valtetor.ui.login.PreLoginActivity
import com.valtetor.ui.main.MainActivity
import com.valtetor.ui.signup.steps.SignupFirstFragment
import com.valtetor.ui.signup.steps.SignupOTPFragment
import com.valtetor.ui.signup.steps.SignupSecondFragment
import com.valtetor.ui.signup.steps.SignupThirdFragment
import com.valtetor.utils.AppPreferences
import com.valtetor.utils.aienum.PaymentType
import com.valtetor.utils.extension.gone
import com.valtetor.utils.extension.visible
import com.valtetor.viewmodel.login.SplashViewModel
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.melvotor.creditCardNfcReader.CardNfcAsyncTask
import com.melvotor.creditCardNfcReader.utils.CardNfcUtils

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SignupActivity : Hilt_SignupActivity(), CardNfcAsyncTask.CardNfcInterface {
    private var mNfcAdapter: NfcAdapter? = null
    private var mCardNfcUtils: CardNfcUtils? = null
    private var mCardNfcAsyncTask: CardNfcAsyncTask? = null
    private var mTurnNfcDialog: AlertDialog? = null
    /**
     * True only while onCreate forwards the launch intent to onNewIntent. onResume resets it, so
     * later intents reach the reader builder as new taps.
     */
    private var mIntentFromCreate: Boolean = false
    private var mIsScanNow = false
    private val splashViewModel: SplashViewModel by viewModels()
    /**
     * Set by loadThirdFragment and cleared by its back button. It gates the progress bar and the
     * form filling, so a card tapped on other steps fills nothing.
     */
    private var shouldReadCard = false
    /**
     * Stops goToApp from adding a second set of LiveData observers when it is called more than
     * once.
     */
    private var userObserversAdded = false
    private val animationDuration = 750L
    var paymentType: PaymentType = PaymentType.MONTHLY
    var name: String = ""
    var mail: String = ""
    /**
     * Read by the user observer to choose WelcomeActivity (true) or MainActivity (false). The
     * later button sets it to false.
     */
    var welcomeWillShown: Boolean = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.signup_activity)
        // On recreation the fragment manager restores the current step itself, so a step is only
        // loaded on a fresh start.
        if (savedInstanceState == null) {
            // With no stored token the user starts at the first step. Otherwise they have an
            // account and resume at the second step.
            if (AppPreferences.getToken() == "") {
                loadFirstFragment()
            } else {
                loadSecondFragment()
            }
        }
        // Extras that are absent keep the empty defaults for name and mail.
        if (intent.getStringExtra("name") != null) {
            name = intent.getStringExtra("name")!!
        }
        if (intent.getStringExtra("mail") != null) {
            mail = intent.getStringExtra("mail")!!
        }
        findViewById<Button>(R.id.btnLater).setOnClickListener {
            welcomeWillShown = false
            goToApp()
        }

        // Without NFC hardware the adapter is null and the NFC hint is hidden. An exception thrown
        // while hiding it is ignored.
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this)
        if (mNfcAdapter == null) {
            try {
                findViewById<TextView>(R.id.tvNFC).gone()
            } catch (e: Exception) {
            }

        } else {
            // Forwards the launch intent with the flag set, so a card tap that started the
            // activity is read too.
            mCardNfcUtils = CardNfcUtils(this)
            mIntentFromCreate = true
            onNewIntent(intent)
        }

        setupLogoAnimations()
    }

    /**
     * On the first step back asks for confirmation before leaving. The later button is hidden
     * because no account exists yet.
     */
    private fun loadFirstFragment() {
        findViewById<ImageButton>(R.id.ibBack).setOnClickListener {
            showAreYouSureBottomSheet()
        }
        findViewById<ImageButton>(R.id.ibBack).visible()
        findViewById<Button>(R.id.btnLater).gone()
        // commitNow attaches the fragment synchronously, so its views can be found right after the
        // call returns.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, SignupFirstFragment.newInstance())
            .commitNow()
    }

    /**
     * Back from the second step logs out, opens PreLoginActivity and clears the whole task.
     */
    fun loadSecondFragment() {
        findViewById<ImageButton>(R.id.ibBack).setOnClickListener {
            AppPreferences.logout()
            startActivity(Intent(this, PreLoginActivity::class.java))
            finishAffinity()
        }
        findViewById<ImageButton>(R.id.ibBack).visible()
        findViewById<Button>(R.id.btnLater).visible()
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, SignupSecondFragment.newInstance())
            .commitNow()
    }

    /**
     * Back from here turns card reading off before it returns to the second step.
     */
    fun loadThirdFragment() {
        shouldReadCard = true
        findViewById<ImageButton>(R.id.ibBack).setOnClickListener {
            shouldReadCard = false
            loadSecondFragment()
        }
        findViewById<ImageButton>(R.id.ibBack).visible()
        findViewById<Button>(R.id.btnLater).visible()
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, SignupThirdFragment.newInstance())
            .commitNow()
    }

    /**
     * Both bar buttons are hidden on the OTP step. The back listener is still set to return to the
     * first step.
     */
    fun loadOTPFragment() {
        findViewById<ImageButton>(R.id.ibBack).setOnClickListener {
            loadFirstFragment()
        }
        findViewById<ImageButton>(R.id.ibBack).gone()
        findViewById<Button>(R.id.btnLater).gone()
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, SignupOTPFragment.newInstance())
            .commitNow()
    }

    fun goToApp() {
        // Observers are registered before the request so the user result is not missed. They are
        // added only on the first call, so later calls reuse the same observers.
        if (!userObserversAdded) {
            userObserversAdded = true
            observeLiveData()
        }
        splashViewModel.getCurrentUser()
    }

    /**
     * A non-null user is saved to preferences with its id. The observer then opens the next
     * screen, and finishAffinity clears the signup task. If it.data is null the !! throws. Loading
     * and error values are only printed.
     */
    private fun observeLiveData() {
        splashViewModel.currentUserLiveData.observe(this, Observer {
            if (it != null) {
                AppPreferences.setUserData(it.data!!)
                AppPreferences.setUserId("${it.data!!.userID}")
                if (welcomeWillShown) {
                    startActivity(Intent(this, WelcomeActivity::class.java))
                } else {
                    startActivity(Intent(this, MainActivity::class.java))
                }
                finishAffinity()
            } else {
                println("nil")
            }
        })
        splashViewModel.getCurrentUserLoading.observe(this, Observer {
            it?.let { isLoading ->
                println("getCurrentUserLoading.observe")
                println(isLoading.toString())
            }
        })
        splashViewModel.getCurrentUserError.observe(this, Observer {
            it?.let { errorMessage ->
                println("getCurrentUserError.observe")
                println(errorMessage.toString())
            }
        })
    }

    /**
     * Animates llLogo: a short translationY offset of 50, then back to 0, and scaleX and scaleY to
     * 0.68. The longer animations use animationDuration (750 ms).
     */
    private fun setupLogoAnimations() {
        val animatorSet = AnimatorSet()
        animatorSet.playSequentially(
            ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.llLogo), "translationY", 50f).apply {
                duration = 10L
                start()
            },
            ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.llLogo), "translationY", 0f).apply {
                startDelay = 9L
                duration = animationDuration
                start()
            },
            ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.llLogo), "scaleY", 0.68f).apply {
                duration = animationDuration
                start()
            },
            ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.llLogo), "scaleX", 0.68f).apply {
                duration = animationDuration
                start()
            })
    }

    /**
     * Requests the soft keyboard for whichever view currently has focus in the given activity.
     */
    fun showKeyboard(activity: Activity) {
        val view = activity.currentFocus
        val imm =
            activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Public wrapper that only delegates to hideKeyboard.
     */
    fun hideKeyboard2() {
        hideKeyboard()
    }

    /**
     * Confirming closes only this activity, with finish and not finishAffinity.
     */
    fun showAreYouSureBottomSheet() {
        val title = getString(R.string.are_you_sure)
        val text = getString(R.string.are_you_sure_to_back_from_signup)
        val button = R.string.back_underline
        val listener = View.OnClickListener {
            finish()
        }
        val bottomSheet = TwoButtonBottomSheet(title, text, button, listener)
        bottomSheet.show(supportFragmentManager, bottomSheet.tag)
    }

    /**
     * Foreground dispatch is turned on only when an adapter exists and NFC is switched on.
     */
    override fun onResume() {
        super.onResume()
        mIntentFromCreate = false
        if (mNfcAdapter != null && !mNfcAdapter!!.isEnabled) {
            // NFC is turned off, card reading stays disabled
        } else if (mNfcAdapter != null) {
            mCardNfcUtils!!.enableDispatch()
        }
    }

    /**
     * Dispatch is disabled on every pause whenever an adapter exists, pairing with the enable in
     * onResume.
     */
    override fun onPause() {
        super.onPause()
        if (mNfcAdapter != null) {
            mCardNfcUtils!!.disableDispatch()
        }
    }

    /**
     * A reader is built only when NFC is on. It is kept in mCardNfcAsyncTask so cardIsReadyToRead
     * can get the card fields from it.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (mNfcAdapter != null && mNfcAdapter!!.isEnabled) {
            mCardNfcAsyncTask = CardNfcAsyncTask.Builder(this, intent, mIntentFromCreate)
                .build()
        }
    }

    /**
     * Called when a read begins. The loading indicator appears only on the card step.
     */
    override fun startNfcReadCard() {
        mIsScanNow = true
        if (shouldReadCard) {
            showLoadingProgressBar()
        }
    }

    /**
     * Missing number or expiry becomes an empty string. The holder name joins the stored name and
     * surname with a space, so a missing surname leaves the name followed by a space. If both are
     * missing the result is a single space.
     */
    override fun cardIsReadyToRead() {
        if (shouldReadCard) {
            val cardNumber = mCardNfcAsyncTask?.cardNumber ?: ""
            val prettyCardNumber = getPrettyCardNumber(cardNumber)
            val cardExpireDate: String = mCardNfcAsyncTask?.cardExpireDate ?: ""
            val cardType: String? = mCardNfcAsyncTask?.cardType
            changeTexts(
                prettyCardNumber,
                cardExpireDate,
                "${AppPreferences.getUserData()?.name ?: ""} ${AppPreferences.getUserData()?.surname ?: ""}"
            )
        }
    }

    /**
     * These views belong to the third step's layout and are found through the activity because
     * that fragment is in the container. The editText !! throws if the layout has no edit text.
     */
    private fun changeTexts(
        cardNumber: String,
        expiredDate: String,
        cardHolder: String
    ) {
        findViewById<TextInputLayout>(R.id.ilCardName).editText!!.setText(cardHolder)
        findViewById<TextInputEditText>(R.id.etCardNumber).setText(cardNumber)
        findViewById<TextInputEditText>(R.id.etExpireDate).setText(expiredDate)
    }

    /**
     * This callback and the next two report failed reads as short toasts and change no state.
     */
    override fun doNotMoveCardSoFast() {
        Toast.makeText(this, "Kartınızı telefonun arkasında sabit tutunuz.", Toast.LENGTH_SHORT)
            .show()
    }

    override fun unknownEmvCard() {
        Toast.makeText(this, "Kartınızı tanıyamadık.", Toast.LENGTH_SHORT).show()
    }

    override fun cardWithLockedNfc() {
        Toast.makeText(this, "Kartınız NFC ile okumaya uygun değil.", Toast.LENGTH_SHORT).show()

    }

    /**
     * Runs at the end of each read: hides the progress bar and drops the task so the next tap
     * builds a new one.
     */
    override fun finishNfcReadCard() {
        closeProgressBar()
        mCardNfcAsyncTask = null
        mIsScanNow = false
    }

    private fun showTurnOnNfcDialog() {
        if (mTurnNfcDialog == null) {
            val title = getString(R.string.ad_nfcTurnOn_title)
            val message = getString(R.string.ad_nfcTurnOn_message)
            val pos = getString(R.string.go_to_settings)
            val neg = getString(R.string.cancel)
            mTurnNfcDialog = AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(pos) { dialogInterface: DialogInterface, i: Int ->
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        startActivity(Intent(Settings.ACTION_NFC_SETTINGS))
                    } else {
                        startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
                    }
                }
                .setNegativeButton(neg) { dialogInterface, i ->
                    mTurnNfcDialog?.dismiss()
                }
                .create()
        }
        mTurnNfcDialog?.show()
    }

    private fun parseCardType(cardType: String?) {
        when (cardType) {
            CardNfcAsyncTask.CARD_UNKNOWN -> {
            }
            CardNfcAsyncTask.CARD_VISA -> {
            }
            CardNfcAsyncTask.CARD_MASTER_CARD -> {
            }
            else -> {
            }
        }
    }

    private fun getPrettyCardNumber(card: String): String {
        // Numbers shorter than 16 digits cannot be split into four blocks
        if (card.length < 16) {
            return card
        }
        val chunk1: String = card.substring(0, 4)
        val chunk2 = card.substring(4, 8)
        val chunk3 = card.substring(8, 12)
        val chunk4 = card.substring(12, 16)
        return chunk1 + chunk2 + chunk3 + chunk4
    }
}
