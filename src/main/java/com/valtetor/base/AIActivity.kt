/*
 * Base activity that other screens extend. It locks portrait, builds a non-cancelable loading
 * dialog, and while resumed listens on the shared EventBus for error and authentication events,
 * turning them into screens, bottom sheets or toasts. Both subscriptions are made in onResume and
 * disposed in onPause, so only the foreground activity reacts to events. Subclasses call
 * showLoadingProgressBar and closeProgressBar around their work, and any error event closes the
 * dialog. The saved language is applied to this activity's resources on each resume.
 */
package com.valtetor.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.valtetor.R
import com.valtetor.bottomsheet.common.ShowInfoBottomSheet
import com.valtetor.bottomsheet.common.TwoButtonBottomSheet
import com.valtetor.dialog.YoutubeDialog
import com.valtetor.ui.login.LoginActivity
import com.valtetor.ui.login.PreLoginActivity
import com.valtetor.ui.login.SplashActivity
import com.valtetor.ui.main.NoInternetConnectionActivity
import com.valtetor.ui.main.home.HomeFragment
import com.valtetor.ui.main.profile.InvoiceActivity
import com.valtetor.utils.AppPreferences
import com.valtetor.utils.EventBus
import com.valtetor.utils.event.AuthenticationEvent
import com.valtetor.utils.event.ErrorEvent
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.Locale

@AndroidEntryPoint
open class AIActivity: Hilt_AIActivity() {
    /**
     * Error-event subscription, created in onResume and disposed in onPause.
     */
    private var disposable: Disposable? = null
    /**
     * Authentication-event subscription, with the same lifecycle as disposable.
     */
    private var disposable2: Disposable? = null
    /**
     * Built in onCreate; showLoadingProgressBar uses !!, so it must not run before onCreate.
     */
    private var alertDialogProgressBar: AlertDialog? = null
    /**
     * Reassigned each time an unauthorized popup is shown; reading it before the first popup
     * throws, because it is lateinit.
     */
    private lateinit var bottomSheetFragment: TwoButtonBottomSheet
    /**
     * Assigned before show, so the button listener can dismiss the sheet that is currently shown.
     */
    private lateinit var infoBottomSheetFragment: ShowInfoBottomSheet

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        // Initialised before onResume reads the saved language or any handler calls logout.
        AppPreferences.init(this)

        alertDialogProgressBar = AlertDialog.Builder(this).apply {
            setView(layoutInflater.inflate(R.layout.progress_loading, null))
        }.create().apply { setCancelable(false) }
        // The transparent window lets only the inflated progress layout show.
        alertDialogProgressBar!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
    }

    override fun onResume() {
        super.onResume()
        // Only ErrorEvent items pass, and they are delivered on the main thread because every
        // branch touches the UI.
        disposable = EventBus.publisher
            .filter { it is ErrorEvent }
            .map { it as ErrorEvent }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                Log.e("AIActivity", "event received: $it")
                // Every error ends a pending load, whatever branch follows.
                closeProgressBar()
                println(it.text)

                // Branches are tried in order: the exact connection-error text, then the invoice
                // phrases, then a fallback chosen by length.
                when {
                    it.text == "InternetConnectionError" -> {
                        // we want to show internet connection page

                        val intent = Intent(this, NoInternetConnectionActivity::class.java)
                        startActivity(intent)
                    }

                    // Either invoice phrase anywhere in the text gives a sheet whose big button
                    // dismisses it and opens InvoiceActivity.
                    it.text.contains("Ödenmemiş fatura") || it.text.contains("not-paid invoice") -> {
                        infoBottomSheetFragment = ShowInfoBottomSheet(
                            title = R.string.error,
                            details = arrayListOf(it.text),
                            bigButtonClick = View.OnClickListener {
                                infoBottomSheetFragment.dismiss()
                                val intent = Intent(this, InvoiceActivity::class.java)
                                startActivity(intent)
                            },
                            bigButtonText =
                            R.string.my_invoices_uppercased,
                        )
                        infoBottomSheetFragment.show(supportFragmentManager, infoBottomSheetFragment.tag)
                    }

                    else -> {
                        // A message of 200 characters goes to a bottom sheet; one of 40 characters
                        // goes to a long toast.
                        if (it.text.length > 150) {
                            infoBottomSheetFragment = ShowInfoBottomSheet(
                                title = R.string.error,
                                details = arrayListOf(it.text),
                            )
                            infoBottomSheetFragment.show(supportFragmentManager, infoBottomSheetFragment.tag)
                        } else
                            Toast.makeText(baseContext, it.text, Toast.LENGTH_LONG).show()
                    }
                }
            }

        disposable2 = EventBus.publisher
            .filter { it is AuthenticationEvent }
            .map { it as AuthenticationEvent }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                Log.e("AIActivity", "event received: $it")
                println(it.text)
                when {
                    // On the splash screen, the session is cleared and the app moves to pre-login;
                    // finish removes the splash so Back does not return to it.
                    this is SplashActivity -> {
                        // we will route to pre-login
                        AppPreferences.logout()
                        val intent = Intent(this, PreLoginActivity::class.java)
                        startActivity(intent)
                        finish()
                    }

                    // When HomeFragment is visible, the popup offers no back action; on other
                    // screens its small button calls onBackPressed.
                    this.getVisibleFragment() is HomeFragment -> {
                        showUnauthorizedUserPopup(getString(R.string.please_register))
                    }
                    else -> {
                        showUnauthorizedUserPopupWithBack(getString(R.string.please_register))
                    }
                }
            }

        // An empty saved language means none was chosen, so the current locale is left as it is.
        if (AppPreferences.getSavedLanguage() != "") {
            setLanguage()
        }
    }

    private fun setLanguage() {
        // For example, a saved "en" gives an English locale.
        val myLocale = Locale(AppPreferences.getSavedLanguage())
        resources.configuration.setLocale(myLocale)
        // This changes this activity's resources in place, so strings loaded afterwards use the
        // new locale.
        resources.updateConfiguration(resources.configuration, resources.displayMetrics)
    }

    private fun getVisibleFragment(): Fragment? {
        // Returns the first visible fragment in the manager's list, or null when no fragment is
        // visible.
        supportFragmentManager.fragments.forEach {
            if (it != null && it.isVisible)
                return it
        }

        return null
    }

    override fun onPause() {
        super.onPause()
        // After this point, events posted while the activity is paused are not handled here.
        disposable?.dispose()
        disposable2?.dispose()
    }

    override fun onDestroy() {
        alertDialogProgressBar?.dismiss()
        super.onDestroy()
    }

    open fun showLoadingProgressBar() {
        // Throws if called before onCreate has built the dialog.
        alertDialogProgressBar!!.show()
    }

    open fun closeProgressBar() {
        // hide keeps the dialog so the next show can reuse it.
        alertDialogProgressBar?.hide()
    }

    fun Activity.hideKeyboard() {
        // Uses the focused view, or a new View when nothing has focus.
        hideKeyboard(currentFocus ?: View(this))
    }

    private fun Context.hideKeyboard(view: View) {
        val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Non-cancelable sheet: the small button goes back, and the big button logs out and opens
     * LoginActivity, finishing this activity only when shouldFinish is true. isGiveUpVisible
     * controls whether the small button is shown.
     */
    fun showUnauthorizedUserPopupWithBack(text: String, buttonText: Int = R.string.login_uppercased, shouldFinish: Boolean = false, isGiveUpVisible: Boolean = true) {
        bottomSheetFragment = TwoButtonBottomSheet(
            text,
            "",
            smallButtonClick = {
                onBackPressed()
            },
            bigButtonClick = {
                AppPreferences.logout()
                val intent = Intent(this, LoginActivity::class.java)
                startActivity(intent)

                if (shouldFinish)
                    finish()
            },
            largeButtonText = buttonText,
            isSmallButtonVisible = isGiveUpVisible
        )
        bottomSheetFragment.isCancelable = false
        bottomSheetFragment.show(supportFragmentManager, bottomSheetFragment.tag)
    }

    /**
     * Same as showUnauthorizedUserPopupWithBack, except that no small-button action is passed.
     */
    fun showUnauthorizedUserPopup(text: String, buttonText: Int = R.string.login_uppercased, shouldFinish: Boolean = false, isGiveUpVisible: Boolean = true) {
        bottomSheetFragment = TwoButtonBottomSheet(
            text,
            "",
            bigButtonClick = {
                AppPreferences.logout()
                val intent = Intent(this, LoginActivity::class.java)
                startActivity(intent)

                if (shouldFinish)
                    finish()
            },
            largeButtonText = buttonText,
            isSmallButtonVisible = isGiveUpVisible
        )
        bottomSheetFragment.isCancelable = false
        bottomSheetFragment.show(supportFragmentManager, bottomSheetFragment.tag)
    }

    fun openYoutube(source: String) {
        val intent = Intent(this, YoutubeDialog::class.java)
        // The video id is passed to YoutubeDialog under the key "youtubeId".
        intent.putExtra("youtubeId", source)
        startActivity(intent)
    }
}
