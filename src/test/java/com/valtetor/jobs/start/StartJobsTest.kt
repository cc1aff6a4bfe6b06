/*
 * Drives each start job through the real screens under Robolectric. A test launches an activity,
 * types and clicks through its views, and idles the main looper after each step so that posted
 * work runs. TestSupport.next reads each screen change and awaitShown reads fragments, while until
 * polls slower results (toasts, pager moves, backend state) against a wall-clock deadline. Every
 * test begins logged out, because setUp calls AppPreferences.logout. Users come from newUser,
 * which leaves a session stored, and backend exposes the server's side (reset keys, texted codes)
 * so the test can check against it.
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
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.material.textfield.TextInputLayout
import com.valtetor.R
import com.valtetor.TestSupport
import com.valtetor.TestSupport.backend
import com.valtetor.TestSupport.finishVideo
import com.valtetor.TestSupport.newUser
import com.valtetor.bottomsheet.common.SuccessBottomSheet
import com.valtetor.bottomsheet.common.TwoButtonBottomSheet
import com.valtetor.data.model.request.ForgotPasswordRequest
import com.valtetor.data.model.request.SignInRequest
import com.valtetor.data.remote.AuthorizationService
import com.valtetor.di.AppModule
import com.valtetor.ui.login.ForgotPasswordActivity
import com.valtetor.ui.login.LoginActivity
import com.valtetor.ui.login.PreLoginActivity
import com.valtetor.ui.login.SplashActivity
import com.valtetor.ui.login.TutorialFragment
import com.valtetor.ui.main.MainActivity
import com.valtetor.ui.main.NoInternetConnectionActivity
import com.valtetor.ui.main.home.NoProductActivity
import com.valtetor.ui.main.profile.ProfileFragment
import com.valtetor.ui.signup.SignupActivity
import com.valtetor.ui.signup.WelcomeActivity
import com.valtetor.ui.signup.steps.SignupFirstFragment
import com.valtetor.ui.signup.steps.SignupOTPFragment
import com.valtetor.ui.signup.steps.SignupSecondFragment
import com.valtetor.ui.signup.steps.SignupThirdFragment
import com.valtetor.utils.AppPreferences
import com.valtetor.utils.extension.isPasswordValid
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import retrofit2.HttpException
import java.time.Duration

/** The start jobs (J01-J13, J66) as a user does them, from the screen the app opens them on. */
@RunWith(RobolectricTestRunner::class)
class StartJobsTest {
    /**
     * Read afresh on each use, so it always returns the application of the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Lazy, so it is built on first use inside a test, after setUp has called
     * TestSupport.retrofit().
     */
    private val auth by lazy { AuthorizationService(AppModule.provideSignInService(TestSupport.retrofit())) }

    /**
     * Stored preferences carry over between tests, so this resets them: a test has a session only
     * if it makes one itself.
     */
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
     * Checks the condition before the deadline, so a condition that already holds returns at once
     * without idling. The deadline is wall-clock time, not looper time.
     */
    private fun until(what: String, seconds: Int = 10, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("no $what within $seconds s")
            idle()
            Thread.sleep(10)
        }
    }

    /**
     * Each click and type idles the main looper afterwards, so listeners and posted UI updates
     * have run before the next assertion.
     */
    private fun Activity.click(id: Int) { findViewById<View>(id).performClick(); idle() }
    private fun Activity.type(id: Int, text: String) { findViewById<EditText>(id).setText(text); idle() }
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Null when the layout shows no error, which lets tests compare directly against a string
     * resource.
     */
    private fun Activity.error(id: Int) = findViewById<TextInputLayout>(id).error?.toString()

    /**
     * Only a resumed fragment counts, so one that is added but not yet on screen still gives null.
     * When several match, the first in the manager's list is taken.
     */
    private inline fun <reified T : Fragment> Activity.shown(): T? =
        (this as AppCompatActivity).supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull { it.isResumed }

    /**
     * Polls for up to 10 s, then reads the fragment again, which the wait guarantees to be
     * present.
     */
    private inline fun <reified T : Fragment> Activity.awaitShown(): T {
        until(T::class.java.simpleName) { shown<T>() != null }
        return shown<T>()!!
    }

    private fun Fragment.click(id: Int) { requireView().findViewById<View>(id).performClick(); idle() }

    /** The app's start with a stored session (or none): Splash, then the screen it opens. */
    private fun openApp(): Activity = launch(SplashActivity::class.java).let {
        // Only the start without a stored token has its video finished by the test. With a token,
        // the test goes straight to waiting for the screen the splash opens.
        if (AppPreferences.getToken().isEmpty()) finishVideo(it, R.id.videoView)
        next()
    }

    private fun preLogin(): PreLoginActivity = openApp() as PreLoginActivity

    /**
     * The account exists on the backend, but the device has no session, so the app opens on the
     * pre-login screen.
     */
    private fun loggedOutUser(paid: Boolean): String = newUser(paid).also { AppPreferences.logout() }

    /** Fills the registration form (first sign-up step) with a phone of its own and sends it; answers the phone. */
    private fun register(signup: Activity, name: String, mail: String, passwordAgain: String, agree: Boolean): String {
        val phone = freshPhone()
        signup.type(R.id.etName, name)
        signup.type(R.id.etPhone, phone)
        signup.type(R.id.etEmail, mail)
        signup.type(R.id.etBirthday, "10/12/1990")
        signup.type(R.id.etPassword, "secret1")
        signup.type(R.id.etPasswordAgain, passwordAgain)
        signup.findViewById<CheckBox>(R.id.cbUserAgreement).isChecked = agree
        signup.findViewById<CheckBox>(R.id.cbPrivacy).isChecked = agree
        signup.click(R.id.btnRegister)
        return phone
    }

    /**
     * nanoTime keeps each run's mail unused on the backend.
     */
    private fun freshMail() = "new${System.nanoTime()}@example.com"
    /**
     * Ten digits: "5" plus the last nine of nanoTime, zero-padded. For example, nanoTime
     * 12345678901234 gives 678901234 and so "5678901234".
     */
    private fun freshPhone() = "5" + (System.nanoTime() % 1_000_000_000).toString().padStart(9, '0')

    @Test
    fun j01_openTheAppWithAndWithoutASession() {
        // Four starts in sequence: no session, a paid session, an unpaid session and a rejected
        // token. Each starts from the session state the step before left.
        assertTrue(openApp() is PreLoginActivity)

        val paid = newUser(paid = true)
        assertTrue(openApp() is MainActivity)
        assertEquals(paid, AppPreferences.getUserData()!!.mail)

        // An unpaid member lands on the plan step of sign-up, not on the main screen.
        newUser(paid = false)
        openApp().awaitShown<SignupSecondFragment>()

        // A token the server refuses sends the app back to pre-login and empties the stored token.
        AppPreferences.setToken("Bearer rejected")
        assertTrue(openApp() is PreLoginActivity)
        assertEquals("", AppPreferences.getToken())
    }

    @Test
    fun j02_tutorialTurnsItsPagesThenTheGuestGoesOn() {
        val preLogin = preLogin()
        val pager = preLogin.findViewById<ViewPager2>(R.id.tutorialViewPager)
        val titles = app.resources.getStringArray(R.array.tutorial_titles)
        assertEquals(titles.size, pager.adapter!!.itemCount)
        val first = pager.currentItem
        // The pager moves by itself, so the test allows 12 s instead of the default 10.
        until("next tutorial page", 12) { pager.currentItem != first }
        val page = preLogin.shown<TutorialFragment>()!!
        assertTrue(titles.contains(page.requireView().findViewById<TextView>(R.id.tvTitle).text.toString()))

        // A guest reaches the main screen with no user data stored.
        preLogin.click(R.id.btnContinueWoMembership)
        val main = next()
        assertTrue(main is MainActivity)
        assertNull(AppPreferences.getUserData())
    }

    @Test
    fun j03_logInWithMailAndPasswordAfterAWrongOne() {
        val mail = loggedOutUser(paid = true)
        preLogin().click(R.id.btnGoToLogin)
        val login = next() as LoginActivity
        login.type(R.id.etEmail, mail)
        login.type(R.id.etPassword, "wrong12")
        login.click(R.id.btnLogin)
        // A wrong password shows the server's own text as a toast and leaves the button enabled
        // for another try.
        until("server message") { ShadowToast.getTextOfLatestToast() == "E-posta adresi veya şifre hatalı." }
        assertTrue(login.findViewById<View>(R.id.btnLogin).isEnabled)

        // "secret1" is the password newUser's accounts sign in with, as the success that follows
        // shows.
        login.type(R.id.etPassword, "secret1")
        login.click(R.id.btnLogin)
        assertTrue(next() is MainActivity)
        assertEquals(mail, AppPreferences.getUserData()!!.mail)
        assertTrue(AppPreferences.getToken().startsWith("Bearer "))
    }

    @Test
    fun j04_googleSignInOfAKnownUserOpensTheMainScreen() {
        val mail = loggedOutUser(paid = true)
        val preLogin = preLogin()
        preLogin.click(R.id.btnGoogle)
        // The tap starts an activity for result. The request code and the started class are
        // checked against the values the sign-in library uses.
        val request = shadowOf(preLogin).nextStartedActivityForResult
        assertEquals(569, request.requestCode)
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity",
            shadowOf(app).nextStartedActivity.component!!.className) // the library's sign-in screen

        val account = GoogleSignInAccount.zaa("g-42", null, mail, "Ada Lovelace", "Ada", "Lovelace",
            null, Long.MAX_VALUE / 1000, "g-42", emptySet())
        // receiveResult delivers this intent to the activity's result handler as if the sign-in
        // screen had returned with an account for the known mail.
        shadowOf(preLogin).receiveResult(request.intent, Activity.RESULT_OK,
            Intent().putExtra("googleSignInAccount", account))
        // A mail that already has an account goes straight to the main screen.
        assertTrue(next() is MainActivity)
        assertEquals(mail, AppPreferences.getUserData()!!.mail)
    }

    @Test
    fun j05_facebookLoginOfAnUnknownMailGoesToAPrefilledSignup() {
        val mail = freshMail()
        // The device account is reset in finally so that later tests do not see it.
        LoginManager.setDeviceAccount("fb-7", "Grace Hopper", mail)
        try {
            preLogin().click(R.id.btnFacebook)
            val signup = next() as SignupActivity
            val form = signup.awaitShown<SignupFirstFragment>()
            assertEquals("Grace Hopper", signup.text(R.id.etName))
            assertEquals(mail, signup.text(R.id.etEmail))
            // Mail and password fields are hidden, but they are filled: the mail comes from the
            // account, and the password is an 8-character generated one repeated in both fields.
            assertEquals(View.GONE, signup.findViewById<View>(R.id.ilMail).visibility)
            assertEquals(View.GONE, signup.findViewById<View>(R.id.ilPassword).visibility)
            assertEquals(8, signup.text(R.id.etPassword).length)
            assertEquals(signup.text(R.id.etPassword), signup.text(R.id.etPasswordAgain))
            // The hidden password always meets the form's rule (any draw may be the one shown), so Register goes on.
            repeat(50) { assertTrue(form.generateRandomPassword().isPasswordValid()) }
            // Only the fields the provider does not supply are typed before Register.
            signup.type(R.id.etPhone, freshPhone())
            signup.type(R.id.etBirthday, "10/12/1990")
            signup.findViewById<CheckBox>(R.id.cbUserAgreement).isChecked = true
            signup.findViewById<CheckBox>(R.id.cbPrivacy).isChecked = true
            signup.click(R.id.btnRegister)
            signup.awaitShown<SignupOTPFragment>()
            assertEquals(mail, AppPreferences.getUserData()!!.mail)
        } finally {
            LoginManager.setDeviceAccount(null, null, null)
        }
    }

    @Test
    fun j06_requestAResetMail() {
        val mail = loggedOutUser(paid = false)
        preLogin().click(R.id.btnGoToLogin)
        next().click(R.id.btnGoToForgotPassword)
        val forgot = next() as ForgotPasswordActivity
        forgot.type(R.id.etEmail, mail)
        forgot.click(R.id.btnSend)
        // A success sheet confirms the mail, and the backend now holds a reset key for it.
        val sheet = forgot.awaitShown<SuccessBottomSheet>()
        assertEquals(app.getString(R.string.password_reset_email_success),
            sheet.requireView().findViewById<TextView>(R.id.tvTitle).text.toString())
        assertNotNull(backend.resetKeyFor(mail))
        // Its big button closes the screen.
        sheet.click(R.id.rlBigButton)
        assertTrue(forgot.isFinishing)
    }

    @Test
    fun j07_setANewPasswordFromTheResetLink() {
        val mail = loggedOutUser(paid = false)
        // The reset is requested through the service directly, so the link can be built from the
        // key the backend stored.
        auth.forgotPassword(ForgotPasswordRequest(mail)).blockingGet()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/resetpassword/" + backend.resetKeyFor(mail)))
            .setPackage(app.packageName)
        // Confirms that the manifest routes this link to ForgotPasswordActivity.
        assertEquals(ForgotPasswordActivity::class.java.name, app.packageManager.resolveActivity(link, 0)!!.activityInfo.name)

        val reset = launch(ForgotPasswordActivity::class.java, link)
        reset.type(R.id.etPassword, "better22")
        reset.type(R.id.etPasswordAgain, "better23")
        // Mismatched passwords only raise a toast.
        reset.click(R.id.btnCreateNewPassword)
        assertEquals(app.getString(R.string.passwords_are_not_equal), ShadowToast.getTextOfLatestToast())

        reset.type(R.id.etPasswordAgain, "better22")
        reset.click(R.id.btnCreateNewPassword)
        // A matching pair returns to login and uses up the key. The new password then signs in
        // with result 200.
        assertTrue(next() is LoginActivity)
        assertNull(backend.resetKeyFor(mail))
        assertEquals(200, auth.signIn(SignInRequest(mail, "better22")).blockingGet().result)
    }

    @Test
    fun j08_registerAfterTheFormsChecks() {
        preLogin().click(R.id.btnGoToRegister)
        val signup = next() as SignupActivity
        val mail = freshMail()
        // "Ada" alone fails the name check, "secret2" differs from "secret1", and unchecked boxes
        // show both consent errors. Nothing reaches the server, so the token stays empty.
        register(signup, "Ada", mail, "secret2", agree = false)
        assertEquals(app.getString(R.string.name_surname_empty_error), signup.error(R.id.ilName))
        assertEquals(app.getString(R.string.passwords_are_not_equal), signup.error(R.id.ilPasswordAgain))
        assertEquals(View.VISIBLE, signup.findViewById<View>(R.id.tvUserAgreementError).visibility)
        assertEquals(View.VISIBLE, signup.findViewById<View>(R.id.tvPrivacyError).visibility)
        assertEquals("", AppPreferences.getToken())

        // The same form is sent again with valid input and a new phone. Only then is a session
        // stored and the OTP step shown.
        register(signup, "Ada Lovelace", mail, "secret1", agree = true)
        signup.awaitShown<SignupOTPFragment>()
        assertEquals(mail, AppPreferences.getUserData()!!.mail)
        assertTrue(AppPreferences.getToken().startsWith("Bearer "))
    }

    @Test
    fun j09_verifyThePhoneWithTheTextedCode() {
        preLogin().click(R.id.btnGoToRegister)
        val signup = next() as SignupActivity
        val phone = register(signup, "Ada Lovelace", freshMail(), "secret1", agree = true)
        signup.awaitShown<SignupOTPFragment>()
        var code: String? = null
        // The backend keys codes by the phone's first three digits and the rest. For "5678901234"
        // that is "567" and "8901234".
        until("texted code") { backend.otpFor(phone.take(3), phone.drop(3)).also { code = it } != null }

        // Typing the all-zero code, or all ones if the real code is all zeros, guarantees a wrong
        // entry.
        signup.type(R.id.otpView, if (code == "000000") "111111" else "000000")
        until("wrong-code message") { ShadowToast.getTextOfLatestToast() == "Doğrulama kodu hatalı." }
        // idleFor advances the looper clock by 2 s, so work delayed up to then also runs, unlike
        // idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // the user reads the message
        // The right code moves the form on to the plan step.
        signup.type(R.id.otpView, code!!)
        signup.awaitShown<SignupSecondFragment>()
    }

    @Test
    fun j10_chooseAPlanAndPayTheMembershipFee() {
        newUser(paid = false)
        val signup = openApp() as SignupActivity
        signup.awaitShown<SignupSecondFragment>()
        // The yearly plan sets the total shown.
        signup.click(R.id.rlYearly)
        assertEquals("$ 15,00", signup.text(R.id.tvTotal))
        signup.click(R.id.rlContinue)
        signup.awaitShown<SignupThirdFragment>()
        signup.type(R.id.etCardNumber, "4111111111111111")
        // These two fields are filled through their layouts without idling. The typed ones that
        // follow idle afterwards.
        signup.findViewById<TextInputLayout>(R.id.ilCardName).editText!!.setText("Ada Lovelace")
        signup.type(R.id.etExpireDate, "1235")
        signup.findViewById<TextInputLayout>(R.id.ilCvv).editText!!.setText("123")
        signup.click(R.id.rlComplete)
        // Payment opens the welcome screen, shows the charged amount as a toast and marks the
        // stored user as paid.
        assertTrue(next() is WelcomeActivity)
        assertEquals("Üyelik ödemeniz alındı (\$15.00).", ShadowToast.getTextOfLatestToast())
        assertTrue(AppPreferences.getUserData()!!.paidMember)
    }

    @Test
    fun j11_laterOpensTheAppWithTheGatesStillClosed() {
        newUser(paid = false)
        val signup = openApp() as SignupActivity
        // Later reaches the main screen but keeps the member unpaid.
        signup.click(R.id.btnLater)
        val main = next() as MainActivity
        assertFalse(AppPreferences.getUserData()!!.paidMember)
        // Tab index 4 is Profile. For an unpaid member it shows the please_complete sheet instead
        // of the profile.
        main.bottomBar.selectTabAt(4)
        idle()
        val popup = main.awaitShown<TwoButtonBottomSheet>()
        assertEquals(app.getString(R.string.please_complete), popup.requireView().findViewById<TextView>(R.id.tvTitle).text.toString())
        assertNull(main.shown<ProfileFragment>())
        // The sheet's big button leads back to sign-up.
        popup.click(R.id.rlBigButton)
        assertTrue(next() is SignupActivity)
    }

    @Test
    fun j12_welcomeSendsTheSavedBuyForMeRequest() {
        val noProduct = launch(NoProductActivity::class.java,
            Intent(app, NoProductActivity::class.java).putExtra("searchText", "vintage typewriter"))
        // A guest's search text is saved so that it can be sent after sign-up.
        noProduct.click(R.id.rlSignup)
        assertEquals("vintage typewriter", AppPreferences.getBfmAfterSignup())
        newUser(paid = true)
        // The stored user is taken from the server so the welcome screen has address and name to
        // show.
        AppPreferences.setUserData(auth.getCurrentUser().blockingGet().data)

        val welcome = launch(WelcomeActivity::class.java)
        assertEquals("1200 Harbor Blvd", welcome.text(R.id.tvLine1))
        assertEquals("Ada Lovelace", welcome.text(R.id.tvName))
        // The saved text is emptied once the request has gone. The count of 1 is then checked both
        // locally and on the server.
        until("request sent") { AppPreferences.getBfmAfterSignup() == "" }
        assertEquals(1, AppPreferences.getUserData()!!.bfmCount)
        assertEquals(1, auth.getCurrentUser().blockingGet().data!!.bfmCount)
        welcome.click(R.id.rlStart)
        assertTrue(next() is MainActivity)
    }

    @Test
    fun j13_signOutFromTheProfileTab() {
        newUser(paid = true)
        val token = AppPreferences.getToken()
        val main = openApp() as MainActivity
        main.bottomBar.selectTabAt(4)
        val profile = main.awaitShown<ProfileFragment>()
        val menu = profile.requireView().findViewById<RecyclerView>(R.id.rvMenu)
        // Sign-out is the last menu row. Scrolling and idling lets the row be laid out before it
        // is looked up.
        val last = menu.adapter!!.itemCount - 1
        menu.scrollToPosition(last)
        idle()
        val row = menu.findViewHolderForAdapterPosition(last)!!.itemView
        assertEquals(app.getString(R.string.signout), row.findViewById<TextView>(R.id.tvTitle).text.toString())
        row.findViewById<View>(R.id.rlTop).performClick()
        idle()
        // The sheet's small button confirms sign-out.
        main.awaitShown<TwoButtonBottomSheet>().click(R.id.btnSmall)
        assertTrue(next() is PreLoginActivity)
        assertEquals("", AppPreferences.getToken())
        // The old token is put back to show that the server no longer accepts it: the call fails
        // with HTTP 401.
        AppPreferences.setToken(token)
        assertEquals(401, (runCatching { auth.getCurrentUser().blockingGet() }.exceptionOrNull() as HttpException).code())
    }

    @Test
    fun j66_noInternetScreen() {
        // Names under .invalid never resolve, so the login request cannot reach any server.
        System.setProperty("valtetor.api.url", "http://api.unresolvable.invalid/api/")
        try {
            val login = launch(LoginActivity::class.java)
            login.type(R.id.etEmail, "ada@example.com")
            login.type(R.id.etPassword, "secret1")
            login.click(R.id.btnLogin)
            // Allows 20 s instead of the default 10 for the failed call to open the no-connection
            // screen.
            val screen = next(20)
            assertTrue(screen is NoInternetConnectionActivity)
            // Try Again closes that screen.
            screen.click(R.id.rlTryAgain)
            assertTrue(screen.isFinishing)
        } finally {
            TestSupport.retrofit()
        }
    }
}
