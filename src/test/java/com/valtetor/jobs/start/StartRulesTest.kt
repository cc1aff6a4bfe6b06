/*
 * Checks the rules the start screens enforce without going through a whole job. These are: which
 * input enables the login, send and reset buttons; how an ErrorEvent posted on EventBus is shown
 * (by toast, info sheet or invoice prompt); the popup a refused session raises outside the splash;
 * and the lock after three wrong OTP codes. setUp clears the stored session before each test. Each
 * click and type idles the main looper, and until and awaitShown poll for up to 10 s for results
 * that arrive later.
 */
package com.valtetor.jobs.start

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.valtetor.R
import com.valtetor.TestSupport
import com.valtetor.TestSupport.newUser
import com.valtetor.bottomsheet.common.ShowInfoBottomSheet
import com.valtetor.bottomsheet.common.TwoButtonBottomSheet
import com.valtetor.data.remote.AuthorizationService
import com.valtetor.di.AppModule
import com.valtetor.ui.login.ForgotPasswordActivity
import com.valtetor.ui.login.LoginActivity
import com.valtetor.ui.main.profile.InvoiceActivity
import com.valtetor.ui.signup.SignupActivity
import com.valtetor.ui.signup.steps.SignupOTPFragment
import com.valtetor.utils.AppPreferences
import com.valtetor.utils.EventBus
import com.valtetor.utils.event.ErrorEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The rules the start jobs rest on: input checks, how errors show, the 401 popup, the OTP lock-out. */
@RunWith(RobolectricTestRunner::class)
class StartRulesTest {
    /**
     * Read afresh on each use, so it always returns the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestSupport.retrofit()
        AppPreferences.init(app)
        AppPreferences.logout()
    }

    private fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T = TestSupport.launch(type, intent)
    private fun next(seconds: Int = 10): Activity = TestSupport.next(seconds)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Checks before the deadline, so a condition that already holds returns without idling. The
     * limit is a fixed 10 s of wall-clock time.
     */
    private fun until(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("no $what within 10 s")
            idle()
            Thread.sleep(10)
        }
    }

    private fun Activity.click(id: Int) { findViewById<View>(id).performClick(); idle() }
    private fun Activity.type(id: Int, text: String) { findViewById<EditText>(id).setText(text); idle() }
    private fun Activity.enabled(id: Int) = findViewById<View>(id).isEnabled

    /**
     * Takes the last resumed match rather than the first. In the error test a second info sheet
     * opens while the first may still be resumed.
     */
    private inline fun <reified T : Fragment> Activity.awaitShown(): T {
        val fragments = { (this as AppCompatActivity).supportFragmentManager.fragments.filterIsInstance<T>().filter { it.isResumed } }
        until(T::class.java.simpleName) { fragments().isNotEmpty() }
        return fragments().last()
    }

    private fun Fragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    @Test
    fun loginAndPasswordButtonsNeedAValidMailAndSixCharacters() {
        val login = launch(LoginActivity::class.java)
        // A mail without a dot after "@" keeps Login disabled, and so does a 5-character password.
        // Six characters with a valid mail enable it.
        login.type(R.id.etEmail, "ada@example")
        login.type(R.id.etPassword, "secret1")
        assertFalse(login.enabled(R.id.btnLogin))
        login.type(R.id.etEmail, "ada@example.com")
        login.type(R.id.etPassword, "12345")
        assertFalse(login.enabled(R.id.btnLogin))
        login.type(R.id.etPassword, "123456")
        assertTrue(login.enabled(R.id.btnLogin))

        val forgot = launch(ForgotPasswordActivity::class.java)
        forgot.type(R.id.etEmail, "ada.example.com")
        assertFalse(forgot.enabled(R.id.btnSend))
        forgot.type(R.id.etEmail, "ada@example.com")
        assertTrue(forgot.enabled(R.id.btnSend))

        // The key in the link only needs to be present, since nothing is sent. 6 and 5 characters
        // keep the button disabled, while two different 6-character passwords enable it. Whether
        // they match is checked only on the click.
        val reset = launch(ForgotPasswordActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/resetpassword/k1")))
        reset.type(R.id.etPassword, "123456")
        reset.type(R.id.etPasswordAgain, "12345")
        assertFalse(reset.enabled(R.id.btnCreateNewPassword))
        reset.type(R.id.etPasswordAgain, "654321")
        assertTrue(reset.enabled(R.id.btnCreateNewPassword))
    }

    @Test
    fun errorTextsShowAsAToastAnInfoSheetOrTheUnpaidInvoicePrompt() {
        val screen = launch(LoginActivity::class.java)
        // A short error text appears as a toast.
        EventBus.post(ErrorEvent("Kart reddedildi."))
        idle()
        assertEquals("Kart reddedildi.", ShadowToast.getTextOfLatestToast())

        // The long text is 180 characters. It opens an info sheet instead, and the latest toast
        // stays the earlier one. trim drops the trailing space so the check does not depend on it.
        val long = "Bu işlem şu anda yapılamıyor. ".repeat(6)
        EventBus.post(ErrorEvent(long))
        idle()
        assertTrue(screen.awaitShown<ShowInfoBottomSheet>().text(R.id.tvDetail).contains(long.trim()))
        assertEquals("Kart reddedildi.", ShadowToast.getTextOfLatestToast())

        // This text opens a prompt whose button shows my_invoices_uppercased and starts
        // InvoiceActivity.
        EventBus.post(ErrorEvent("Ödenmemiş fatura bulunuyor."))
        idle()
        val prompt = screen.awaitShown<ShowInfoBottomSheet>()
        assertEquals(app.getString(R.string.my_invoices_uppercased), prompt.text(R.id.tvButtonText))
        prompt.requireView().findViewById<View>(R.id.rlBigButton).performClick()
        assertEquals(InvoiceActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun anExpiredSessionOutsideSplashAsksToLogInAgain() {
        newUser(paid = false)
        val signup = launch(SignupActivity::class.java)
        // Signing out on the server leaves the stored token refused. The next call, made by Later,
        // gets the please_register popup with both buttons visible.
        AuthorizationService(AppModule.provideSignInService(TestSupport.retrofit())).signOut().blockingGet()
        signup.click(R.id.btnLater)
        val popup = signup.awaitShown<TwoButtonBottomSheet>()
        assertEquals(app.getString(R.string.please_register), popup.text(R.id.tvTitle))
        assertEquals(View.VISIBLE, popup.requireView().findViewById<View>(R.id.btnSmall).visibility)
        // Its big button empties the stored token and opens login.
        popup.requireView().findViewById<View>(R.id.rlBigButton).performClick()
        assertEquals("", AppPreferences.getToken())
        assertTrue(next() is LoginActivity)
    }

    @Test
    fun theThirdWrongCodeLocksTheOtpStep() {
        val signup = launch(SignupActivity::class.java)
        signup.type(R.id.etName, "Ada Lovelace")
        val phone = "5" + (System.nanoTime() % 1_000_000_000).toString().padStart(9, '0')
        signup.type(R.id.etPhone, phone)
        signup.type(R.id.etEmail, "otp${System.nanoTime()}@example.com")
        signup.type(R.id.etBirthday, "10/12/1990")
        signup.type(R.id.etPassword, "secret1")
        signup.type(R.id.etPasswordAgain, "secret1")
        signup.findViewById<CheckBox>(R.id.cbUserAgreement).isChecked = true
        signup.findViewById<CheckBox>(R.id.cbPrivacy).isChecked = true
        signup.click(R.id.btnRegister)
        signup.awaitShown<SignupOTPFragment>()

        var code: String? = null
        until("texted code") { TestSupport.backend.otpFor(phone.take(3), phone.drop(3)).also { code = it } != null }
        repeat(3) {
            // Each wrong code adds 1, 2 and then 3 to the real last digit, mod 10. For example, a
            // code ending in 7 is sent ending in 8, 9 and 0, never matching. The field empties
            // after each wrong try.
            signup.type(R.id.otpView, code!!.dropLast(1) + (code!!.last() - '0' + 1 + it) % 10)
            until("wrong code ${it + 1}") { signup.findViewById<EditText>(R.id.otpView).text.isEmpty() }
        }
        // The third miss raises a sheet with only its big button. That button empties the token,
        // finishes sign-up and opens login.
        val popup = signup.awaitShown<TwoButtonBottomSheet>()
        assertEquals("3 kez hatalı giriş yaptınız. 3 dk sonra tekrar deneyin.", popup.text(R.id.tvTitle))
        assertEquals(View.GONE, popup.requireView().findViewById<View>(R.id.btnSmall).visibility)
        popup.requireView().findViewById<View>(R.id.rlBigButton).performClick()
        assertEquals("", AppPreferences.getToken())
        assertTrue(signup.isFinishing)
        assertTrue(next() is LoginActivity)
    }
}
