package com.valtetor.jobs.profile1

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatDelegate
import com.google.android.material.textfield.TextInputLayout
import com.suke.widget.SwitchButton
import com.theartofdev.edmodo.cropper.CropImageActivity
import com.valtetor.R
import com.valtetor.TestSupport
import com.valtetor.bottomsheet.common.SuccessBottomSheet
import com.valtetor.data.model.request.SignInRequest
import com.valtetor.jobs.profile1.Steps.text
import com.valtetor.jobs.profile1.Steps.until
import com.valtetor.ui.login.SplashActivity
import com.valtetor.ui.main.MainActivity
import com.valtetor.ui.main.addresses.MyAddressesActivity
import com.valtetor.ui.main.profile.EditProfileActivity
import com.valtetor.ui.main.profile.settings.ChangePasswordActivity
import com.valtetor.ui.main.profile.settings.LanguageSettingsActivity
import com.valtetor.ui.main.profile.settings.SettingsActivity
import com.valtetor.utils.AppPreferences
import nl.joery.animatedbottombar.AnimatedBottomBar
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

/** J42–J47: the profile tab's own screens, as a paid member reaches them. */
@RunWith(RobolectricTestRunner::class)
class ProfileJobsTest {
    /** Profile tab → #tvEdit. */
    private fun editProfile(): EditProfileActivity {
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
    private fun server() = Steps.auth.getCurrentUser().blockingGet().data!!

    /** A tap on a switch: it flips when its animation ends. */
    private fun SwitchButton.tap() {
        toggle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()

    @Test
    fun j42EditProfileSendsTheFormAndKeepsIt() {
        val edit = editProfile()
        edit.type(R.id.etName, "Ada King Lovelace")
        edit.type(R.id.etPhone, "5321234567")
        edit.findViewById<View>(R.id.etBirthday).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            updateDate(1991, Calendar.MARCH, 5)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("05/03/1991", text(edit.window.decorView, R.id.etBirthday))
        edit.findViewById<View>(R.id.btnUpdate).performClick()

        val sheet = Steps.sheet<SuccessBottomSheet>(edit)
        assertEquals(edit.getString(R.string.profile_info_updated_successfully), text(sheet.requireView(), R.id.tvTitle))
        val user = server()
        assertEquals(listOf("Ada King", "Lovelace", "532", "1234567"), listOf(user.name, user.surname, user.gsm.code, user.gsm.phoneNumber))
        assertEquals("03/05/1991", user.birthDate.substringBefore(" "))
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
        val asked = shadowOf(edit).lastRequestedPermission
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked.requestedPermissions.single())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        edit.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))

        val pick = shadowOf(edit).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        val image = File(edit.cacheDir, "portrait.png")
        val bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).apply { Canvas(this).drawColor(Color.RED) }
        image.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))

        val crop = shadowOf(edit).nextStartedActivityForResult
        val cropper = TestSupport.launch(CropImageActivity::class.java, crop.intent)
        shadowOf(edit).receiveResult(crop.intent, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)

        val sheet = Steps.sheet<SuccessBottomSheet>(edit)
        assertEquals(edit.getString(R.string.profile_photo_updated_successfully), text(sheet.requireView(), R.id.tvTitle))
        val photo = server().photo
        assertTrue(photo, photo.contains("/img/profile/"))
        assertEquals(photo, AppPreferences.getUserData()!!.photo)
        // The photo loads back from the address the app stored: the picked 200 px image, scaled to 60 %.
        val stored = URL(AppPreferences.getUserData()!!.photo).readBytes()
        assertEquals(120, BitmapFactory.decodeByteArray(stored, 0, stored.size).width)
    }

    @Test
    fun j44DarkThemeIsKeptAndSplashAppliesIt() {
        // Robolectric keeps AppCompat's static list of live activities across tests: only this test's may be recreated.
        AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }
            .let { (it.get(null) as MutableCollection<*>).clear() }
        try {
            val edit = editProfile()
            edit.findViewById<SwitchButton>(R.id.sbDarkTheme).tap()
            until { AppPreferences.getDarkMode() }
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
            // The next start of the app: the process begins with the system's mode, Splash restores the choice.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            TestSupport.launch(SplashActivity::class.java)
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        } finally {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        }
    }

    @Test
    fun j45NotificationSwitchesUpdateTheAccount() {
        val settings = settings()
        // A new member gets push notifications only; SMS goes on, push goes off.
        settings.findViewById<SwitchButton>(R.id.sbSms).tap()
        until { AppPreferences.getUserData()!!.notifications.sms }
        settings.findViewById<SwitchButton>(R.id.sbNotifications).tap()
        until { !AppPreferences.getUserData()!!.notifications.push }
        assertEquals("Bilgileriniz güncellendi.", toast())
        val notifications = server().notifications
        assertEquals(listOf(true, false, false), listOf(notifications.sms, notifications.mail, notifications.push))
    }

    @Test
    fun j46ChangePassword() {
        val change = changePassword()
        change.type(R.id.etOldPassword, "secret1")
        change.type(R.id.etPassword, "newpass2")
        change.type(R.id.etPasswordAgain, "newpass2")
        change.findViewById<View>(R.id.btnChange).performClick()
        until { change.isFinishing }
        assertEquals("Şifreniz başarıyla değiştirildi.", toast())
        val mail = AppPreferences.getUserData()!!.mail
        assertEquals(200, Steps.auth.signIn(SignInRequest(mail, "newpass2")).blockingGet().result)
    }

    @Test
    fun j47LanguageTurnsTheScreensTurkish() {
        val language = Steps.menu(Steps.profile(Steps.start()), R.string.language) as LanguageSettingsActivity
        language.findViewById<View>(R.id.rlTurkish).performClick()
        val main = TestSupport.next() as MainActivity
        assertEquals("tr", AppPreferences.getSavedLanguage())
        assertEquals("Profilim", main.findViewById<AnimatedBottomBar>(R.id.bottom_bar).tabs[4].title)
        // The Turkish tab still opens Profile, whose Turkish menu rows still open their screens.
        val profile = Steps.profile(main)
        assertEquals("Adreslerim", profile.getString(R.string.my_addresses))
        assertTrue(Steps.menu(profile, R.string.my_addresses) is MyAddressesActivity)
    }

    @Test
    fun editProfileChecksEachFieldAndShowsTheServersRefusal() {
        val edit = editProfile()
        edit.type(R.id.etName, "Ada")
        edit.type(R.id.etPhone, "532123")
        edit.type(R.id.etBirthday, "")
        edit.type(R.id.etEmail, "ada@")
        edit.findViewById<View>(R.id.btnUpdate).performClick()
        assertEquals(listOf(R.string.please_enter_your_name_and_surname, R.string.please_enter_your_phone_number,
            R.string.birthday_empty_error, R.string.email_empty_error).map(edit::getString),
            listOf(R.id.ilName, R.id.ilPhone, R.id.ilBirthday, R.id.ilEmail).map { edit.error(it) })

        edit.findViewById<View>(R.id.etEmail).performClick()
        assertEquals(edit.getString(R.string.cant_change_email_info), toast())

        edit.type(R.id.etName, "Ada Byron")
        edit.type(R.id.etPhone, "5321234567")
        edit.type(R.id.etBirthday, "10/12/1990")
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
        assertFalse(button.isEnabled)

        change.type(R.id.etPassword, "abcdef")
        change.type(R.id.etPasswordAgain, "abcdeg")
        assertTrue(button.isEnabled)
        button.performClick()
        assertEquals(change.getString(R.string.passwords_are_not_equal), change.error(R.id.ilPasswordAgain))

        change.type(R.id.etPasswordAgain, "abcdef")
        button.performClick()
        assertEquals(change.getString(R.string.password_must_contain_number_and_letter), change.error(R.id.ilPassword))

        change.type(R.id.etOldPassword, "wrong12")
        change.type(R.id.etPassword, "newpass2")
        change.type(R.id.etPasswordAgain, "newpass2")
        button.performClick()
        until { toast() == "Mevcut şifreniz hatalı." }
        assertFalse(change.isFinishing)
    }
}
