/*
 * Lets the user view and edit a cached profile: name, phone, email, birthday, profile photo and
 * the dark-theme setting. onCreate loads the user from AppPreferences, initUI fills the views and
 * wires the listeners, and observeLiveData subscribes to the view model's update results. Tapping
 * the photo runs a chain: storage permission, gallery pick, square crop, downscaled Base64 JPEG,
 * then upload through the view model. The update button clears old errors and runs four validators
 * that count failures and store parsed values, and it submits only when none failed. Confirmed
 * results are written back to AppPreferences and shown in a bottom sheet whose button closes the
 * screen.
 */
package com.valtetor.ui.main.profile

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.util.Base64
import android.util.Log
import android.widget.Toast

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.valtetor.R
import com.valtetor.bottomsheet.common.SuccessBottomSheet
import com.valtetor.data.model.data.CurrentUserData
import com.valtetor.data.model.request.GSMRequest
import com.valtetor.utils.AppPreferences
import com.valtetor.utils.getDateMinus
import com.valtetor.utils.extension.getDateToMMddYYYY
import com.valtetor.utils.extension.getDateToddMMYYYY
import com.valtetor.utils.extension.getPhoneText
import com.valtetor.utils.extension.isEmailValid
import com.valtetor.utils.extension.setImageWithGlide
import com.valtetor.utils.extension.setTextColorRes
import com.valtetor.utils.extension.transformIntoDatePicker
import com.valtetor.viewmodel.main.profile.EditProfileViewModel
import com.redmadrobot.inputmask.MaskedTextChangedListener
import com.theartofdev.edmodo.cropper.CropImage

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.android.synthetic.main.activity_edit_profile.*

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.InputStream

@AndroidEntryPoint
class EditProfileActivity : Hilt_EditProfileActivity() {

    /**
     * Failures found by the check methods in the current validation pass; resetFields sets it back
     * to zero before each pass.
     */
    private var errorCount = 0
    /**
     * This field and surname, mail, gsmData and birthday are assigned only by their check methods
     * when the input passes; the update path reads them only when errorCount is 0, so all were set
     * in that same pass.
     */
    private lateinit var name: String
    /**
     * Copied from the cached user and read by setupProgress; it stays 0 when no user is stored,
     * which greys out both later steps.
     */
    private var membershipDuration = 0
    private lateinit var surname: String
    private lateinit var mail: String
    private lateinit var gsmData: GSMRequest
    private lateinit var birthday: String
    private lateinit var bottomSheetFragment: SuccessBottomSheet
    /**
     * Holds the picked gallery image first, then is overwritten with the cropped image's uri.
     */
    private lateinit var selectedImageUri: Uri
    private var encodedImage = ""

    private val viewModel by viewModels<EditProfileViewModel>()
    /**
     * Null when nothing is cached; initUI then shows a guest label and fills no edit fields.
     */
    private var userData: CurrentUserData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_profile)
        // Must be loaded before initUI, which reads it for both the header and the edit fields.
        userData = AppPreferences.getUserData()
        initUI()
        observeLiveData()
    }

    // Greys out the membership status steps not yet reached (30 and 60 marks)
    private fun setupProgress() {
        pbStatus.progress = membershipDuration
        // Example: 45 skips this branch, and the inner check greys only the third step; 0 greys
        // both the second and third; 60 or more greys nothing.
        if (membershipDuration < 30) {
            ivCircle2.setColorFilter(
                ContextCompat.getColor(
                    this,
                    R.color.light_gray
                ),
                PorterDuff.Mode.MULTIPLY
            )
            ivCircle3.setColorFilter(
                ContextCompat.getColor(
                    this,
                    R.color.light_gray
                ),
                PorterDuff.Mode.MULTIPLY
            )

            tvStatus2.setTextColorRes( R.color.light_gray)
            tvStatus3.setTextColorRes(R.color.light_gray)
        } else {
            if (membershipDuration < 60) {
                ivCircle3.setColorFilter(
                    ContextCompat.getColor(
                        this,
                        R.color.light_gray
                    ),
                    PorterDuff.Mode.MULTIPLY
                )
                tvStatus3.setTextColorRes(R.color.light_gray)
            }
        }
    }

    companion object {
        /**
         * Separate codes tell the permission callback and the gallery result apart; the crop
         * screen answers under the library's own request code.
         */
        private const val READ_EXTERNAL_REQUEST_CODE = 12
        private const val GALLERY_REQUEST_CODE = 13
    }


    private fun pickFromGallery() {
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "image/*"
        val mimeTypes = arrayOf("image/jpeg", "image/png")
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        startActivityForResult(intent, GALLERY_REQUEST_CODE)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == READ_EXTERNAL_REQUEST_CODE) {
            // When permission is denied nothing happens, and the user must tap the photo again to
            // be asked again.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                pickFromGallery()
        }
    }

    /**
     * Forces a square crop; the result returns under CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private fun startCropImageActivity(imageUri: Uri) {
        CropImage.activity(imageUri)
            .setAspectRatio(1, 1)
            .setCropMenuCropButtonTitle(getString(R.string.crop))
            .start(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled pick has a result code other than RESULT_OK and is ignored here.
        if (resultCode == Activity.RESULT_OK && requestCode == GALLERY_REQUEST_CODE) {
            selectedImageUri = data!!.data!!
            startCropImageActivity(selectedImageUri)
        }

        // Checked separately from the gallery branch, because the crop screen reports back in its
        // own later callback.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            val result = CropImage.getActivityResult(data)
            if (resultCode == Activity.RESULT_OK) {
                selectedImageUri = result.uri
                // A missing file is caught and leaves the stream null instead of throwing.
                val imageStream: InputStream? = try {
                    contentResolver.openInputStream(selectedImageUri)
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                    null
                }
                val selectedImage = BitmapFactory.decodeStream(imageStream)
                imageStream?.close()
                encodedImage = encodeTobase64(selectedImage)!!
                // The upload observer is attached only on the first upload, so repeated uploads do
                // not register duplicate observers on the same LiveData.
                if (!viewModel.uploadPhotoLiveData.hasObservers())
                    observeLiveDataForUpload()
                // The name sent is the part of the uri string after its last slash.
                val file = File(selectedImageUri.toString())
                viewModel.uploadPhoto(file.name, encodedImage)

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                val error = result.error
                Log.e("ImageError", error.toString())
            }
        }
    }


    // Scales the image down to 60% and returns it as a Base64 encoded JPEG
    private fun encodeTobase64(image: Bitmap): String? {
        val byteArrayOutputStream = ByteArrayOutputStream()
        // Integer division runs first, so a width of 1085 becomes 108 * 6 = 648, a little under
        // 60%; passing false turns off filtering while scaling.
        val resized = Bitmap.createScaledBitmap(image, (image.width / 10) * 6, (image.height / 10) * 6, false)
        resized.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream)
        val byte: ByteArray = byteArrayOutputStream.toByteArray()
        // Base64.DEFAULT inserts line breaks into long output, and the upload receives exactly
        // this text.
        return Base64.encodeToString(byte, Base64.DEFAULT)
    }


    private fun initUI() {
        if (userData != null) {
            membershipDuration = userData!!.membershipDuration
            tvName.text = "${userData!!.name} ${userData!!.surname}"
            tvType.text = userData!!.mail.toString()
            ivProfile.setImageWithGlide(userData!!.photo)
        } else {
            tvName.text = "Ziyaretçi"
        }

        // Set before the change listener is attached further down, so restoring the saved state
        // does not write the preference or switch the mode again.
        if (AppPreferences.getDarkMode())
            sbDarkTheme.isChecked = true
        ivProfile.setOnClickListener {
            // Gallery access is requested on demand; a grant leads to pickFromGallery through
            // onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
            ) {
                pickFromGallery()
            } else {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                    READ_EXTERNAL_REQUEST_CODE
                )
            }
        }

        // Runs after membershipDuration has been copied from userData above.
        setupProgress()

        ibBack.setOnClickListener {
            finish()
        }

        // Each toggle stores the choice and applies the night mode through AppCompatDelegate,
        // whose default night mode is app-wide.
        sbDarkTheme.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                AppPreferences.setDarkMode(true)
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            } else {
                AppPreferences.setDarkMode(false)
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

            }
        }

        etBirthday.transformIntoDatePicker(this, "dd/MM/yyyy", getDateMinus(18))


        // Only digits and plus are accepted, at most 15 characters.
        etPhone.keyListener = DigitsKeyListener.getInstance("0123456789+")

        etPhone.inputType = InputType.TYPE_CLASS_PHONE
        etPhone.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(15))
        // The mask groups ten digits as 3-3-2-2, so typing 5551234567 shows (555) 123 45 67;
        // checkPhoneNumber then requires getPhoneText to give exactly ten characters.
        etPhone.addTextChangedListener(
            MaskedTextChangedListener(
                "([000]) [000] [00] [00]",

                etPhone
            )
        )

        if (userData != null) {
            etName.setText("${userData!!.name} ${userData!!.surname}")
            // Code and number are joined so that the mask shows them as one formatted value.
            etPhone.setText("${userData!!.gsm.code}${userData!!.gsm.phoneNumber}")
            etEmail.setText(userData!!.mail)
            // Only the part before the first space is kept, then shown in the picker's dd/MM/yyyy
            // order; checkBirthday turns it back into MM/dd order when saving.
            etBirthday.setText(userData!!.birthDate.substringBefore(" ").getDateToddMMYYYY())
        }

        etEmail.setOnClickListener {
            Toast.makeText(this, getString(R.string.cant_change_email_info), Toast.LENGTH_LONG)
                .show()
        }

        // All four checks run on every press, so every invalid field shows its error at once
        // instead of stopping at the first.
        btnUpdate.setOnClickListener {
            resetFields()
            checkNameAndSurname()
            checkPhoneNumber()
            checkBirthday()
            checkMail()
            // Only when no check failed are the parsed values copied into the cached user and sent
            // for update.
            if (errorCount == 0) {
                Log.e("updateLiveData", "ife girdi")
                userData!!.name = name
                userData!!.surname = surname
                userData!!.gsm.phoneNumber = gsmData.phoneNumber
                userData!!.gsm.code = gsmData.code
                userData!!.mail = mail
                userData!!.birthDate = birthday
                viewModel.update(userData!!)
            }
            Log.e("updateLiveData", "if dışı $errorCount")

        }

    }

    /**
     * Clears the previous pass's error messages and focus, so only new failures show.
     */
    private fun resetFields() {
        errorCount = 0
        ilName.error = null
        ilPhone.error = null
        ilBirthday.error = null
        ilEmail.error = null
        ilName.clearFocus()
        ilPhone.clearFocus()
        ilBirthday.clearFocus()
        ilEmail.clearFocus()
    }


    // The last word is taken as the surname, everything before it as the name
    private fun checkNameAndSurname() {
        val fullName = ilName.editText!!.text.toString()
        var fullNameResult = fullName
        if (fullName.takeLast(1) == " ") {
            fullNameResult = fullName.trimEnd()
        }
        // Only the last space splits the text, so "Ali Veli Kaya" gives name "Ali Veli" and
        // surname "Kaya". Trailing spaces are dropped first. Text with no space at all
        // counts as one error.
        val firstSpacePos = fullNameResult.lastIndexOf(' ')
        if (firstSpacePos == -1) {
            ilName.error = getString(R.string.please_enter_your_name_and_surname)
            errorCount++
        } else {
            name = fullNameResult.substring(0, firstSpacePos)
            surname = fullNameResult.substring(firstSpacePos + 1)
        }
    }

    private fun checkPhoneNumber() {
        val phoneText = ilPhone.editText!!.getPhoneText()
        // Example: "5551234567" gives code "555" and number "1234567".
        if (phoneText.length != 10) {
            errorCount++
            ilPhone.error = getString(R.string.please_enter_your_phone_number)
        } else {
            gsmData = GSMRequest(phoneText.take(3), phoneText.takeLast(7))
        }
    }

    /**
     * Only emptiness is checked here; the format comes from the date picker.
     */
    private fun checkBirthday() {
        if (ilBirthday.editText!!.text.isEmpty()) {
            errorCount++
            ilBirthday.error = getString(R.string.birthday_empty_error)
        } else {
            birthday = ilBirthday.editText!!.text.toString().getDateToMMddYYYY()
        }
    }

    private fun checkMail() {
        // A failing address keeps the previously stored mail value unchanged.
        if (!ilEmail.editText!!.text.toString().isEmailValid()) {
            errorCount++
            ilEmail.error = getString(R.string.email_empty_error)
        } else {
            mail = ilEmail.editText!!.text.toString()
        }
    }

    private fun observeLiveData() {
        // On success the already-changed userData is saved to preferences and the header name is
        // refreshed; the bottom sheet's button finishes the activity.
        viewModel.updateLiveData.observe(this) {
            it?.let {
                println("updateLiveData.observe")
                val mess: String = getString(R.string.profile_info_updated_successfully)
                bottomSheetFragment = SuccessBottomSheet(mess, "", { finish() }, R.string.ok)
                bottomSheetFragment.show(supportFragmentManager, bottomSheetFragment.tag)
                AppPreferences.setUserData(userData)
                tvName.text = "${userData!!.name} ${userData!!.surname}"
            } ?: println("nil")
        }

        // A null loading value is ignored; true shows the progress bar and false hides it.
        viewModel.updateLoading.observe(this) { isLoading ->
            isLoading?.let {
                if (isLoading) showLoadingProgressBar()
                else closeProgressBar()
            }
        }

        // Update errors are only printed; the form stays as filled in so the user can try again.
        viewModel.updateError.observe(this) {
            it?.let {
                println("updateError.observe")
            }
        }
    }

    private fun observeLiveDataForUpload() {
        // The path from the response replaces the user's photo, is saved to preferences and is
        // loaded again into the header image.
        viewModel.uploadPhotoLiveData.observe(this) {
            it?.let {
                println("updateLiveData.observe")
                val mess: String = getString(R.string.profile_photo_updated_successfully)
                bottomSheetFragment = SuccessBottomSheet(mess, "", { finish() }, R.string.ok)
                bottomSheetFragment.show(supportFragmentManager, bottomSheetFragment.tag)
                userData!!.photo = it.data!!.path
                AppPreferences.setUserData(userData)
                ivProfile.setImageWithGlide(userData!!.photo)
            } ?: println("nil")
        }

        // Upload errors are only printed, and the old photo stays in place.
        viewModel.uploadPhotoError.observe(this) {
            it?.let {
                println("updateError.observe")
            }
        }
    }


}
