/*
 * Drives the profile tab's screens end to end on a paid member's account. Each test reaches its
 * screen through start, profile and the menu helpers, acts through views, and checks the screen,
 * AppPreferences and the server. The instance keeps two pieces of state: mail, set on first start
 * (or earlier by a test) so later calls reuse one account, and addressId, set by the first ship so
 * later shipments reuse one address. The helpers at the bottom wrap the common waits: row scrolls
 * before reading a row, sheet waits for a fragment's view, okSheet checks and taps a success
 * sheet, and comeBack replays a return to a screen. Shipments and invoices go through api, which
 * uses the stored token and fails on any result but 200.
 */
package com.valtetor.jobs.profile

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.app.Instrumentation
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.text.Html
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dengage.sdk.DengageManager
import com.dengage.sdk.models.InboxMessage
import com.dengage.sdk.models.InboxMessageData
import com.google.android.material.textfield.TextInputLayout
import com.suke.widget.SwitchButton
import com.theartofdev.edmodo.cropper.CropImageActivity
import com.valtetor.R
import com.valtetor.TestSupport
import com.valtetor.bottomsheet.common.SuccessBottomSheet
import com.valtetor.bottomsheet.common.TwoButtonBottomSheet
import com.valtetor.bottomsheet.common.UserAgreementBottomSheet
import com.valtetor.data.model.request.AddNewRecipientRequest
import com.valtetor.data.model.request.SignInRequest
import com.valtetor.data.remote.AddressService
import com.valtetor.di.AppModule
import com.valtetor.dialog.YoutubeDialog
import com.valtetor.jobs.profile.Steps.idle
import com.valtetor.jobs.profile.Steps.text
import com.valtetor.jobs.profile.Steps.until
import com.valtetor.jobs.profile.Steps.waitFor
import com.valtetor.ui.login.SplashActivity
import com.valtetor.ui.main.MainActivity
import com.valtetor.ui.main.addresses.MyAddressesActivity
import com.valtetor.ui.main.home.ContactFormActivity
import com.valtetor.ui.main.profile.CargoFeeActivity
import com.valtetor.ui.main.profile.ContactUsActivity
import com.valtetor.ui.main.profile.EditProfileActivity
import com.valtetor.ui.main.profile.FaqActivity
import com.valtetor.ui.main.profile.HowItWorksActivity
import com.valtetor.ui.main.profile.InvoiceActivity
import com.valtetor.ui.main.profile.NotificationsActivity
import com.valtetor.ui.main.profile.PaymentActivity
import com.valtetor.ui.main.profile.ShareActivity
import com.valtetor.ui.main.profile.awards.AwardsActivity
import com.valtetor.ui.main.profile.recipients.AddNewRecipientActivity
import com.valtetor.ui.main.profile.recipients.MyRecipientsActivity
import com.valtetor.ui.main.profile.settings.ChangePasswordActivity
import com.valtetor.ui.main.profile.settings.LanguageSettingsActivity
import com.valtetor.ui.main.profile.settings.SettingsActivity
import com.valtetor.utils.AppPreferences
import com.valtetor.viewmodel.main.profile.awards.AvailableAwardsViewModel
import net.cachapa.expandablelayout.ExpandableLayout
import nl.joery.animatedbottombar.AnimatedBottomBar
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL
import java.time.Duration
import java.util.Calendar

/** J42–J47 and J52–J65: the profile tab's screens, each from the app's start as a paid member. */
@RunWith(RobolectricTestRunner::class)
class ProfileJobsTest {
    /** Profile tab → #tvEdit. */
    private fun editProfile(): EditProfileActivity {
        // Uses Steps.start rather than this class's start, so mail is not set by this path.
        Steps.profile(Steps.start()).requireView().findViewById<View>(R.id.tvEdit).performClick()
        return TestSupport.next() as EditProfileActivity
    }

    /** Profile menu "My settings". */
    private fun settings() = Steps.menu(Steps.profile(Steps.start()), R.string.my_settings) as SettingsActivity

    /** Settings → "Change password". */
    private fun changePassword(): ChangePasswordActivity {
        settings().findViewById<View>(R.id.rlChangePassword).performClick()
        return TestSupport.next() as ChangePasswordActivity
    }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun Activity.error(id: Int) = findViewById<TextInputLayout>(id).error?.toString()
    /**
     * data!! fails the test if the server returns no current user.
     */
    private fun server() = Steps.auth.getCurrentUser().blockingGet().data!!

    /** A tap on a switch: it flips when its animation ends. */
    private fun SwitchButton.tap() {
        // toggle starts the switch's animation. Advancing the main looper by one second lets the
        // animation end, and only then does the switch report its new state.
        toggle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /**
     * Gives null when no toast has been shown.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()

    @Test
    fun j42EditProfileSendsTheFormAndKeepsIt() {
        val edit = editProfile()
        edit.type(R.id.etName, "Ada King Lovelace")
        edit.type(R.id.etPhone, "5321234567")
        // The birthday is chosen in a DatePickerDialog that the field opens.
        edit.findViewById<View>(R.id.etBirthday).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            // Calendar months count from zero, so MARCH with day 5 is the fifth of March.
            updateDate(1991, Calendar.MARCH, 5)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        // Idling the main looper runs work the dialog's button left queued, before the field is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        // The form shows the date day first, while the server stores it month first, as the check
        // below shows.
        assertEquals("05/03/1991", text(edit.window.decorView, R.id.etBirthday))
        edit.findViewById<View>(R.id.btnUpdate).performClick()

        val sheet = Steps.sheet<SuccessBottomSheet>(edit)
        assertEquals(edit.getString(R.string.profile_info_updated_successfully), text(sheet.requireView(), R.id.tvTitle))
        val user = server()
        // The full name splits at its last space, giving "Ada King" as name and "Lovelace" as
        // surname. The ten-digit phone splits into its first three digits as code and the last
        // seven as number.
        assertEquals(listOf("Ada King", "Lovelace", "532", "1234567"), listOf(user.name, user.surname, user.gsm.code, user.gsm.phoneNumber))
        assertEquals("03/05/1991", user.birthDate.substringBefore(" "))
        // The locally stored user is updated too, not only the server's copy.
        assertEquals("Ada King", AppPreferences.getUserData()!!.name)
        sheet.requireView().findViewById<View>(R.id.rlBigButton).performClick()
        assertTrue(edit.isFinishing)
    }

    @Test
    fun j43ChangePhotoFromTheGalleryThroughTheCropper() {
        val edit = editProfile()
        edit.findViewById<View>(R.id.ivProfile).performClick()
        // Android asks the user (only for a permission the app declares), who allows reading the gallery.
        assertTrue(edit.packageManager.getPackageInfo(edit.packageName, PackageManager.GET_PERMISSIONS)
            .requestedPermissions!!.contains(Manifest.permission.READ_EXTERNAL_STORAGE))
        // The tap requests exactly READ_EXTERNAL_STORAGE. Granting it on the application and
        // handing the result back lets the screen go on to the gallery pick.
        val asked = shadowOf(edit).lastRequestedPermission
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked.requestedPermissions.single())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        edit.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))

        val pick = shadowOf(edit).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        val image = File(edit.cacheDir, "portrait.png")
        // A red 200 × 200 PNG is written to the cache dir and returned as the gallery's pick.
        val bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).apply { Canvas(this).drawColor(Color.RED) }
        image.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))

        val crop = shadowOf(edit).nextStartedActivityForResult
        // The cropper runs as a real activity with the app's intent, and its result code and
        // intent are handed back to the edit screen.
        val cropper = TestSupport.launch(CropImageActivity::class.java, crop.intent)
        shadowOf(edit).receiveResult(crop.intent, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)

        val sheet = Steps.sheet<SuccessBottomSheet>(edit)
        assertEquals(edit.getString(R.string.profile_photo_updated_successfully), text(sheet.requireView(), R.id.tvTitle))
        val photo = server().photo
        assertTrue(photo, photo.contains("/img/profile/"))
        assertEquals(photo, AppPreferences.getUserData()!!.photo)
        // The photo loads back from the address the app stored: the picked 200 px image, scaled to 60 %.
        val stored = URL(AppPreferences.getUserData()!!.photo).readBytes()
        // 200 px × 0.6 = 120 px is the width decoded from the bytes at the stored photo address.
        assertEquals(120, BitmapFactory.decodeByteArray(stored, 0, stored.size).width)
    }

    @Test
    fun j44DarkThemeIsKeptAndSplashAppliesIt() {
        // Robolectric keeps AppCompat's static list of live activities across tests: only this test's may be recreated.
        AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }
            .let { (it.get(null) as MutableCollection<*>).clear() }
        // The try covers everything after the clear, so the finally below resets the mode even if
        // an assertion fails.
        try {
            val edit = editProfile()
            // Turning the switch on must store dark mode and set the default night mode to YES.
            edit.findViewById<SwitchButton>(R.id.sbDarkTheme).tap()
            until { AppPreferences.getDarkMode() }
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
            // The next start of the app: the process begins with the system's mode, Splash restores the choice.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            // After the reset to follow-system, launching SplashActivity must bring back
            // MODE_NIGHT_YES from the saved choice.
            TestSupport.launch(SplashActivity::class.java)
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        } finally {
            // Later tests start in follow-system mode whatever happened above.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        }
    }

    @Test
    fun j45NotificationSwitchesUpdateTheAccount() {
        val settings = settings()
        // A new member gets push notifications only; SMS goes on, push goes off.
        settings.findViewById<SwitchButton>(R.id.sbSms).tap()
        // Each tap is awaited through the stored user before the next, so the two updates go to
        // the server one after the other.
        until { AppPreferences.getUserData()!!.notifications.sms }
        settings.findViewById<SwitchButton>(R.id.sbNotifications).tap()
        until { !AppPreferences.getUserData()!!.notifications.push }
        assertEquals("Bilgileriniz güncellendi.", toast())
        val notifications = server().notifications
        // The order is sms, mail, push, and only SMS ends up on.
        assertEquals(listOf(true, false, false), listOf(notifications.sms, notifications.mail, notifications.push))
    }

    @Test
    fun j46ChangePassword() {
        val change = changePassword()
        change.type(R.id.etOldPassword, "secret1")
        change.type(R.id.etPassword, "newpass2")
        change.type(R.id.etPasswordAgain, "newpass2")
        change.findViewById<View>(R.id.btnChange).performClick()
        // The screen closes on success, and the toast is read after that.
        until { change.isFinishing }
        assertEquals("Şifreniz başarıyla değiştirildi.", toast())
        val mail = AppPreferences.getUserData()!!.mail
        // Signing in with the new password must answer 200, which shows the server took the
        // change.
        assertEquals(200, Steps.auth.signIn(SignInRequest(mail, "newpass2")).blockingGet().result)
    }

    @Test
    fun j47LanguageTurnsTheScreensTurkish() {
        val language = Steps.menu(Steps.profile(Steps.start()), R.string.language) as LanguageSettingsActivity
        language.findViewById<View>(R.id.rlTurkish).performClick()
        // Picking Turkish restarts into a new MainActivity, which is returned here.
        val main = TestSupport.next() as MainActivity
        assertEquals("tr", AppPreferences.getSavedLanguage())
        // tabs[4] is the profile tab, the same index profile() selects.
        assertEquals("Profilim", main.findViewById<AnimatedBottomBar>(R.id.bottom_bar).tabs[4].title)
        // The Turkish tab still opens Profile, whose Turkish menu rows still open their screens.
        val profile = Steps.profile(main)
        assertEquals("Adreslerim", profile.getString(R.string.my_addresses))
        // getString now gives Turkish, so menu finds the row by its Turkish title.
        assertTrue(Steps.menu(profile, R.string.my_addresses) is MyAddressesActivity)
    }

    @Test
    fun editProfileChecksEachFieldAndShowsTheServersRefusal() {
        val edit = editProfile()
        edit.type(R.id.etName, "Ada")
        edit.type(R.id.etPhone, "532123")
        // A one-word name, a six-digit phone, an empty birthday and an e-mail without a domain
        // each trip their own check.
        edit.type(R.id.etBirthday, "")
        edit.type(R.id.etEmail, "ada@")
        edit.findViewById<View>(R.id.btnUpdate).performClick()
        assertEquals(listOf(R.string.please_enter_your_name_and_surname, R.string.please_enter_your_phone_number,
            R.string.birthday_empty_error, R.string.email_empty_error).map(edit::getString),
            listOf(R.id.ilName, R.id.ilPhone, R.id.ilBirthday, R.id.ilEmail).map { edit.error(it) })

        // Tapping the e-mail field only shows a toast that the address cannot be changed.
        edit.findViewById<View>(R.id.etEmail).performClick()
        assertEquals(edit.getString(R.string.cant_change_email_info), toast())

        edit.type(R.id.etName, "Ada Byron")
        edit.type(R.id.etPhone, "5321234567")
        edit.type(R.id.etBirthday, "10/12/1990")
        // These values pass the form. The server refuses the new e-mail with a toast, no sheet
        // appears, and the surname stays Lovelace.
        edit.type(R.id.etEmail, "someone.else@example.com")
        edit.findViewById<View>(R.id.btnUpdate).performClick()
        until { toast() == "E-posta adresi değiştirilemez." }
        assertTrue(edit.supportFragmentManager.fragments.none { it is SuccessBottomSheet })
        assertEquals("Lovelace", server().surname)
    }

    @Test
    fun changePasswordChecksLengthMatchAndLettersThenTheCurrentPassword() {
        val change = changePassword()
        val button = change.findViewById<View>(R.id.btnChange)
        change.type(R.id.etOldPassword, "secret1")
        change.type(R.id.etPassword, "abcde")
        change.type(R.id.etPasswordAgain, "abcde")
        // Five characters keep the button disabled, and six enable it.
        assertFalse(button.isEnabled)

        change.type(R.id.etPassword, "abcdef")
        change.type(R.id.etPasswordAgain, "abcdeg")
        assertTrue(button.isEnabled)
        button.performClick()
        // A mismatched confirmation is reported on ilPasswordAgain only after the tap.
        assertEquals(change.getString(R.string.passwords_are_not_equal), change.error(R.id.ilPasswordAgain))

        change.type(R.id.etPasswordAgain, "abcdef")
        button.performClick()
        // "abcdef" has letters only, so ilPassword reports that a number is needed too.
        assertEquals(change.getString(R.string.password_must_contain_number_and_letter), change.error(R.id.ilPassword))

        change.type(R.id.etOldPassword, "wrong12")
        change.type(R.id.etPassword, "newpass2")
        change.type(R.id.etPasswordAgain, "newpass2")
        button.performClick()
        // The form accepts this input, so the wrong current password is refused by the server and
        // the screen stays open.
        until { toast() == "Mevcut şifreniz hatalı." }
        assertFalse(change.isFinishing)
    }

    /**
     * Set once per test instance, either by start on first use or directly by a test such as j58.
     * JUnit builds a new instance for each test, so each test has its own account.
     */
    private lateinit var mail: String

    @Test
    fun j52AddARecipient() {
        val list = profileMenu(R.string.my_recipients) as MyRecipientsActivity
        list.click(R.id.rlAddNewRecipient)
        val form = TestSupport.next() as AddNewRecipientActivity
        form.type(R.id.etFullName, "Ayse Yilmaz")
        form.type(R.id.etCitizenship, "12345678901")
        form.type(R.id.etPhone, "5321234567")
        form.click(R.id.rlAddRecipient)
        okSheet(form, R.string.recipient_added)
        // The first row is read after the resume that comeBack replays.
        comeBack(list)
        val row = list.findViewById<RecyclerView>(R.id.rvRecipients).row(0)
        assertEquals("Ayse Yilmaz", row.text(R.id.tvRecipientName))
        // The ten-digit phone shows as (532) 123 45 67: three digits in brackets, then groups of
        // 3, 2 and 2.
        assertEquals("(532) 123 45 67", row.text(R.id.tvPhone))
    }

    @Test
    fun j53EditARecipient() {
        // A number stored with a leading zero is not 10 digits: the list shows the user's own, the editor the recipient's.
        val list = recipientsWithOne("05321234567")
        list.findViewById<RecyclerView>(R.id.rvRecipients).row(0).findViewById<View>(R.id.tvEdit).performClick()
        val form = TestSupport.next() as AddNewRecipientActivity
        assertEquals("Ayse Yilmaz", form.findViewById<EditText>(R.id.etFullName).text.toString())
        // The editor keeps the first ten digits of the 11-digit number, 0532123456, and shows them
        // as (053) 212 34 56.
        assertEquals("(053) 212 34 56", form.findViewById<EditText>(R.id.etPhone).text.toString())
        form.type(R.id.etFullName, "Ayse Kaya")
        form.click(R.id.rlAddRecipient)
        okSheet(form, R.string.updates_saved)
        comeBack(list)
        // waitFor keeps reading the first row until it carries the new name.
        waitFor("the renamed row") {
            list.findViewById<RecyclerView>(R.id.rvRecipients).row(0).takeIf { it.text(R.id.tvRecipientName) == "Ayse Kaya" }
        }
    }

    @Test
    fun j54DeleteARecipient() {
        val list = recipientsWithOne()
        list.findViewById<RecyclerView>(R.id.rvRecipients).row(0).findViewById<View>(R.id.tvEdit).performClick()
        val form = TestSupport.next() as AddNewRecipientActivity
        form.click(R.id.btnDelete)
        // On this sheet the small button confirms the deletion.
        sheet<TwoButtonBottomSheet>(form).requireView().findViewById<View>(R.id.btnSmall).performClick()
        okSheet(form, R.string.recipient_deleted)
        comeBack(list)
        waitFor("empty list") { list.findViewById<View>(R.id.llNoRecipient).takeIf { it.visibility == View.VISIBLE } }
        assertEquals(0, list.findViewById<RecyclerView>(R.id.rvRecipients).adapter!!.itemCount)
    }

    @Test
    fun j55AwardsAvailableAfterTheFirstShipmentThenPastOnceUsed() {
        val main = profile()
        // The first shipment earns the award that the awards screen then lists as available.
        ship(useAward = false)
        var awards = main.menu(R.string.my_prizes) as AwardsActivity
        val available = awards.findViewById<RecyclerView>(R.id.rvAvailableAwards).row(0)
        assertEquals("Parcelhub", available.text(R.id.tvCampaign))
        assertEquals("5.0 $ Kargo indirimi", available.text(R.id.tvAmount))
        // Finishing the screen lets the second menu tap open a fresh AwardsActivity.
        awards.finish()

        // This shipment spends the award, so the available list is empty and the past page shows
        // it.
        ship(useAward = true)
        awards = main.menu(R.string.my_prizes) as AwardsActivity
        // Reads the view model's live data rather than the list view.
        assertTrue(TestSupport.await(ViewModelProvider(awards)[AvailableAwardsViewModel::class.java].availableAwardsLiveData).data!!.isEmpty())
        // Moving the pager to page 1 brings up the past page, whose list the wait finds.
        awards.findViewById<ViewPager2>(R.id.pager).currentItem = 1
        val past = waitFor("past page") { awards.findViewById<RecyclerView>(R.id.rvPastAwards) }.row(0)
        assertEquals("5.0 $ Kargo indirimi", past.text(R.id.tvAmount))
        assertTrue(past.text(R.id.tvDate).startsWith("Used on "))
    }

    @Test
    fun j56PayTheUnpaidInvoicesOneByOne() {
        val main = profile()
        // Two arrivals with the last flag true give the two invoice rows selected below.
        repeat(2) { TestSupport.backend.arrive(mail, "Amazon", "Lighter", 1.0, 5.0, true) }
        val invoices = main.menu(R.string.my_invoices) as InvoiceActivity
        val rows = invoices.findViewById<RecyclerView>(R.id.rvInvoices)
        (0..1).forEach { rows.row(it).findViewById<CheckBox>(R.id.cbSelect).performClick() }
        // Checking both rows makes the counter show (2), and the payment screen totals them at
        // 20.0 $.
        assertEquals("(2)", invoices.findViewById<TextView>(R.id.tvCount).text.toString())
        invoices.click(R.id.rlGoToPay)
        val payment = TestSupport.next() as PaymentActivity
        assertEquals("20.0 $", payment.findViewById<TextView>(R.id.tvTotal).text.toString())
        payCard(payment, "4111111111111111")
        assertEquals(payment.getString(R.string.invoice_payment_completed_successfully),
            sheet<SuccessBottomSheet>(payment).requireView().text(R.id.tvTitle))
        // Counts the invoices the server still marks unpaid, and none may remain.
        assertEquals(0, unpaidInvoices())
    }

    @Test
    fun j57ReadTheNotificationInbox() {
        // The inbox is cleared first, so only the two messages added here are shown.
        DengageManager.clearInbox()
        DengageManager.addInboxMessage(InboxMessage("m1", false, InboxMessageData("Paketiniz geldi", "Amazon paketiniz depoda.", "2025-01-02T10:30:00")))
        DengageManager.addInboxMessage(InboxMessage("m2", true, InboxMessageData("Hoş geldiniz", "Adresiniz hazır.", null)))
        val inbox = profileMenu(R.string.my_notifications) as NotificationsActivity
        val rows = inbox.findViewById<RecyclerView>(R.id.rvNotifications)
        assertEquals("Paketiniz geldi", rows.row(0).text(R.id.tvTitle))
        // The timestamp is shown as day/month/year followed by hour:minute.
        assertEquals("02/01/2025 10:30", rows.row(0).text(R.id.tvDate))
        // The unread message shows the new dot, and the one already clicked does not.
        assertEquals(View.VISIBLE, rows.row(0).findViewById<View>(R.id.newDotView).visibility)
        assertEquals(View.GONE, rows.row(1).findViewById<View>(R.id.newDotView).visibility)
        // Pausing the screen marks every inbox message clicked.
        Instrumentation().callActivityOnPause(inbox)
        assertTrue(DengageManager.getInbox().all { it.isClicked })
    }

    @Test
    fun j58TheProfileMenuBadgeCountsUnreadNotifications() {
        // mail is set before start, so start reuses this account and the package has arrived
        // before the app opens.
        mail = TestSupport.newUser(paid = true)
        TestSupport.backend.arrive(mail, "Amazon", "Book", 1.0, 10.0, false)
        val main = start().apply { bottomBar.selectTabAt(4) }
        // waitFor gives back the first menu row's badge once it is visible. 3 is passed both as
        // the plural's quantity and as the number filled in.
        val badge = waitFor("badge") {
            main.findViewById<RecyclerView>(R.id.rvMenu).row(0).findViewById<TextView>(R.id.tvExtraData)
                .takeIf { it.visibility == View.VISIBLE }
        }
        // Sign-up, membership and the package's arrival: three unread notices.
        assertEquals(main.resources.getQuantityString(R.plurals.new_notification, 3, 3), badge.text.toString())
    }

    @Test
    fun j59SendTheContactFormFromHome() {
        val main = start()
        main.findViewById<View>(R.id.rlContact).performClick()
        val form = TestSupport.next() as ContactFormActivity
        // The form opens with the account's e-mail already filled in.
        assertEquals(mail, form.findViewById<EditText>(R.id.etEmail).text.toString())
        form.type(R.id.etMessage, "Paketim ne zaman gelir?")
        form.findViewById<CheckBox>(R.id.cbCopy).isChecked = true
        form.click(R.id.rlSend)
        okSheet(form, R.string.contact_success)
        // Takes the last message the server received with this account's e-mail. Its fields must
        // match the profile and the form, with copy on and newsletter off.
        val sent = TestSupport.backend.contactMessages().last { it["Email"] == mail }
        assertEquals(listOf("Ada", "Lovelace", "5551234567", "Order", "Paketim ne zaman gelir?", true, false),
            listOf("FirstName", "LastName", "Phone", "Subject", "Message", "MessageCopyAccepted", "NewsletterAccepted").map { sent[it] })
    }

    @Test
    fun j60CallMailOrWhatsAppSupport() {
        val main = profile()
        main.findViewById<View>(R.id.rlHelpdesk).performClick()
        val contact = TestSupport.next() as ContactUsActivity
        // After each tap the next started activity is read, so the list holds the four intents in
        // tap order.
        val started = listOf(R.id.clContactIstanbul, R.id.clContactUsa, R.id.clMail, R.id.rlWhatsapp).map {
            contact.click(it)
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.let { i -> i.action + " " + i.data }
        }
        assertEquals(listOf("${Intent.ACTION_DIAL} tel:+900000000001", "${Intent.ACTION_DIAL} tel:+10000000002",
            "${Intent.ACTION_VIEW} mailto:support@company.example",
            "${Intent.ACTION_VIEW} https://api.whatsapp.com/send?phone=+900000000001"), started)
    }

    @Test
    fun j61ExpandAndCollapseTheFaq() {
        val faq = profileMenu(R.string.faq) as FaqActivity
        val rows = faq.findViewById<RecyclerView>(R.id.rvFaq)
        // There are eleven questions, and at most one is open at a time.
        assertEquals(11, rows.adapter!!.itemCount)
        fun expanded(i: Int) = rows.row(i).findViewById<ExpandableLayout>(R.id.expandable_layout).isExpanded
        rows.row(0).findViewById<View>(R.id.tvQuestion).performClick()
        assertEquals(faq.getString(R.string.answer_1), rows.row(0).text(R.id.tvAnswer))
        assertEquals(listOf(true, false), listOf(expanded(0), expanded(1)))
        rows.row(1).findViewById<View>(R.id.tvQuestion).performClick()
        // Opening row 1 closes row 0.
        assertEquals(listOf(false, true), listOf(expanded(0), expanded(1)))
        rows.row(1).findViewById<View>(R.id.tvQuestion).performClick()
        // Tapping an open row closes it.
        assertEquals(listOf(false, false), listOf(expanded(0), expanded(1)))
    }

    @Test
    fun j62WatchAHowItWorksVideo() {
        val howItWorks = profileMenu(R.string.how_it_works) as HowItWorksActivity
        howItWorks.findViewById<RecyclerView>(R.id.rvHowItWorks).row(0).findViewById<View>(R.id.llAction).performClick()
        // YoutubeDialog is an activity here: it starts the video intent and finishes.
        val dialog = TestSupport.next() as YoutubeDialog
        val video = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, video.action)
        assertEquals("https://www.youtube.com/watch?v=${HowItWorksActivity.BUY_FOR_ME}", video.dataString)
        assertTrue(dialog.isFinishing)
    }

    @Test
    fun j63EstimateTheCargoFeeFromCategories() {
        profile().findViewById<View>(R.id.rlCargoFee).performClick()
        val fee = TestSupport.next() as CargoFeeActivity
        val rows = fee.findViewById<RecyclerView>(R.id.rvItems)
        val bag = rows.row(0)
        // The text is compared in lowercase, so the unit's case does not matter.
        assertEquals("3 lbs", bag.text(R.id.tvLbs).lowercase())
        repeat(2) { bag.findViewById<View>(R.id.ivPlus).performClick() }
        // The last item (sneakers, 3 lbs) is picked too, then scrolled off screen again.
        rows.row(12).findViewById<View>(R.id.ivPlus).performClick()
        // Scrolls back to the top after picking row 12, which had moved row 0 off screen.
        rows.row(0)
        fee.click(R.id.rlCalculate)
        // Two bags at 3 lbs plus one pair of sneakers at 3 lbs make 9 lbs, shown as $ 76,00 with a
        // comma as the decimal mark.
        assertEquals("$ 76,00", fee.findViewById<TextView>(R.id.tvTotal).text.toString())
        fee.click(R.id.btnReset)
        assertEquals("0", rows.row(0).text(R.id.tvAmount))
        assertEquals("$ 0,00", fee.findViewById<TextView>(R.id.tvTotal).text.toString())
        // After the reset only the new pick counts, and the row that was off screen shows 0 too.
        rows.row(0).findViewById<View>(R.id.ivPlus).performClick()
        fee.click(R.id.rlCalculate)
        // One bag alone, 3 lbs, gives $ 40,00, so the reset also cleared the count on row 12.
        assertEquals("$ 40,00", fee.findViewById<TextView>(R.id.tvTotal).text.toString())
        assertEquals("0", rows.row(12).text(R.id.tvAmount))
    }

    @Test
    fun j64ReadThePrivacyPolicy() {
        val main = profile()
        main.menuRow(R.string.privacy_policy_title).performClick()
        val sheet = sheet<UserAgreementBottomSheet>(main)
        assertEquals(main.getString(R.string.privacy_policy_title), sheet.requireView().text(R.id.tvTitle))
        // The sheet shows the policy's HTML string rendered to plain text.
        assertEquals(Html.fromHtml(main.getString(R.string.privacy_policy)).toString(), sheet.requireView().text(R.id.tvText))
        sheet.requireView().findViewById<View>(R.id.rlBigButton).performClick()
        // takeIf gives null until no UserAgreementBottomSheet remains, and that is what waitFor
        // waits on.
        waitFor("closed") { main.supportFragmentManager.fragments.none { it is UserAgreementBottomSheet }.takeIf { it } }
    }

    @Test
    fun j65InviteFriendsThroughTheShareChooser() {
        val share = profileMenu(R.string.invite_your_friends) as ShareActivity
        // Opening ShareActivity starts the system chooser at once, and the screen finishes.
        val chooser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(share.getString(R.string.share_invitation_text), send.getStringExtra(Intent.EXTRA_TEXT))
        assertTrue(share.isFinishing)
    }

    // ---- the app's start, the profile tab and its menu ----

    private fun start(): MainActivity {
        // Creates the paid account only once per instance, and a mail set earlier is kept.
        if (!::mail.isInitialized) mail = TestSupport.newUser(paid = true)
        // Each start goes through SplashActivity, and MainActivity is the next activity opened.
        TestSupport.launch(SplashActivity::class.java)
        return TestSupport.next() as MainActivity
    }

    private fun profile(): MainActivity = start().apply {
        // Index 4 is the profile tab, and the wait ends once its menu list exists.
        bottomBar.selectTabAt(4)
        waitFor("profile tab") { findViewById<RecyclerView>(R.id.rvMenu) }
        Unit
    }

    private fun MainActivity.menuRow(title: Int): View {
        val menu = findViewById<RecyclerView>(R.id.rvMenu)
        // Looks at every row's title, scrolling each into view. first throws if no row has the
        // title.
        val index = (0 until menu.adapter!!.itemCount).first { menu.row(it).text(R.id.tvTitle) == getString(title) }
        // The tap target is the row's rlTop, not the row view.
        return menu.row(index).findViewById(R.id.rlTop)
    }

    private fun MainActivity.menu(title: Int): Activity {
        menuRow(title).performClick()
        // Returns whatever activity opens next, and callers cast it to the screen they expect.
        return TestSupport.next()
    }

    private fun profileMenu(title: Int): Activity = profile().menu(title)

    private fun recipientsWithOne(phone: String = "5321234567"): MyRecipientsActivity {
        val main = profile()
        // The recipient is added after the profile shows but before the menu opens the list, so
        // the list loads with it.
        AddressService(AppModule.provideAddressService(TestSupport.retrofit()))
            .addNewRecipient(AddNewRecipientRequest("Ayse Yilmaz", "12345678901", phone)).blockingGet()
        return main.menu(R.string.my_recipients) as MyRecipientsActivity
    }

    // ---- what the user does on a screen ----

    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        // idle runs after the click, so the caller reads the screen after the click's queued work.
        idle()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun RecyclerView.row(i: Int): View = waitFor("row $i") {
        // A position off screen has no view holder, so the list scrolls there first and waitFor
        // retries until a holder is bound.
        scrollToPosition(i)
        findViewHolderForAdapterPosition(i)?.itemView
    }

    private inline fun <reified T : androidx.fragment.app.Fragment> sheet(activity: AppCompatActivity): T = waitFor("sheet ${T::class.simpleName}") {
        // A sheet fragment is in the manager before its view exists. Waiting for a non-null view
        // lets callers use requireView.
        activity.supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull { it.view != null }
    }

    /** A success sheet with this title; its OK button closes the screen. */
    private fun okSheet(activity: AppCompatActivity, title: Int) {
        val sheet = sheet<SuccessBottomSheet>(activity)
        assertEquals(activity.getString(title), sheet.requireView().text(R.id.tvTitle))
        sheet.requireView().findViewById<View>(R.id.rlBigButton).performClick()
        assertTrue(activity.isFinishing)
    }

    private fun payCard(payment: PaymentActivity, number: String) {
        payment.type(R.id.etCardName, "Ada Lovelace")
        payment.type(R.id.etCardNumber, number)
        // The expiry is typed as four digits, month then year.
        payment.type(R.id.etExpireDate, "1235")
        // The CVV is set through the layout's editText.
        payment.findViewById<TextInputLayout>(R.id.ilCvv).editText!!.setText("123")
        payment.click(R.id.rlComplete)
    }

    /** Android's part when the user comes back to a screen from the one it opened. */
    private fun comeBack(activity: Activity) {
        Instrumentation().callActivityOnPause(activity)
        Instrumentation().callActivityOnResume(activity)
    }

    // ---- the world outside the app: shipments made through the stand-in's REST routes ----

    private var addressId = 0

    /**
     * Calls the backend's base URL plus [path] with the stored token. With a body it is a JSON
     * POST, otherwise a GET.
     */
    private fun api(path: String, body: JSONObject? = null): JSONObject {
        val request = Request.Builder().url(TestSupport.backend.baseUrl() + path).header("authorization", AppPreferences.getToken())
        if (body != null) request.post(RequestBody.create(MediaType.parse("application/json"), body.toString()))
        val answer = JSONObject(OkHttpClient().newCall(request.build()).execute().body()!!.string())
        // Any Result other than 200 fails the test, with the whole answer as the message.
        assertEquals(answer.toString(), 200, answer.getInt("Result"))
        return answer
    }

    /** A package arrives and is shipped to Turkey; the first shipment wins the 5.00 award. */
    private fun ship(useAward: Boolean) {
        val code = TestSupport.backend.arrive(mail, "Amazon", "Book", 2.0, 20.0, false)
        // The address is created once per instance, and its id is kept for later shipments.
        if (addressId == 0) {
            api("address/add", JSONObject("""{"addressName":"Ev","address":"Moda Cad. No 1 Daire 2","countryId":1,"cityId":34,"countyId":3401,"postcode":34710}"""))
            addressId = api("user/getcurrentuseraddress").getJSONArray("Data").getJSONObject(0).getInt("AddressID")
        }
        // The basket holds only the package just arrived, found by its code.
        val basket = api("createbasket", JSONObject().put("Mailboxes", JSONArray().put(JSONObject().put("Code", code))))
            .getJSONObject("Data").getLong("BasketID")
        api("orderselectaddress", JSONObject().put("BasketID", basket).put("AddressID", addressId))
        // The award is applied to this basket before completion only when useAward is true.
        if (useAward) api("award/use?basketId=$basket")
        api("ordercomplete", JSONObject("""{"BasketID":"$basket","InsuranceChosen":false,"CekulChosen":false,
            "CreditCard":{"Name":"Ada","Surname":"Lovelace","Number":"4111111111111111","ExpireMonth":"12","ExpireYear":"2035","Cvc":"123"}}"""))
    }

    /**
     * Counts the invoices whose Info is "Ödenmedi".
     */
    private fun unpaidInvoices() = api("invoice/get").getJSONArray("Data").let { list ->
        (0 until list.length()).count { list.getJSONObject(it).getString("Info") == "Ödenmedi" }
    }
}
