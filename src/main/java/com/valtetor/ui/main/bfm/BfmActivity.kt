/*
 * Screen for submitting a product link and a note with one of three cargo options. onCreate wires
 * the views, and initCheckboxes keeps usaCargoOption matched to the single checked box. The submit
 * row checks that both fields are filled, then hands the text and option to viewModel.newBfm.
 * observeLiveData responds to the view model: on success it resets the form, saves the user data
 * with bfmCount raised by one, and opens CompleteBfmActivity. The loading flag shows or hides the
 * progress bar.
 */
package com.valtetor.ui.main.bfm

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.HorizontalScrollView
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import com.valtetor.R
import com.valtetor.bottomsheet.common.ShowInfoBottomSheet
import com.valtetor.data.model.data.CurrentUserData
import com.valtetor.ui.main.profile.orders.MyOrdersActivity
import com.valtetor.utils.AppPreferences
import com.valtetor.utils.aienum.UsaCargoOption
import com.valtetor.utils.extension.dpPx
import com.valtetor.viewmodel.main.bfm.BfmViewModel
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class BfmActivity : Hilt_BfmActivity() {
    /**
     * Properties
     */
    private val viewModel: BfmViewModel by viewModels()
    private lateinit var bottomSheetFragment: ShowInfoBottomSheet
    /**
     * Read once in onCreate and written back to AppPreferences after each successful submit.
     */
    private var userData: CurrentUserData? = null
    /**
     * Changed only by the checkbox listeners, and sent with each newBfm call.
     */
    private var usaCargoOption: UsaCargoOption = UsaCargoOption.STANDARD

    /**
     * OnCreate
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bfm)

        userData = AppPreferences.userData
        setupAnimations()

        val ibHome = findViewById<ImageButton>(R.id.ibHome)
        ibHome.setOnClickListener {
            finish()
        }

        val btnPastOrders = findViewById<Button>(R.id.btnPastOrders)
        btnPastOrders.setOnClickListener {
            val intent = Intent(this, MyOrdersActivity::class.java)
            intent.putExtra("page", 2)
            startActivity(intent)
        }

        val llReadNow = findViewById<LinearLayout>(R.id.llReadNow)
        llReadNow.setOnClickListener {
            val text: ArrayList<String> = arrayListOf(getString(R.string.bfm_details_info))
            // A new bottom sheet is created on every tap, and this is the only place the lateinit
            // field is assigned.
            bottomSheetFragment = ShowInfoBottomSheet(R.string.bfm_details_title, text)
            bottomSheetFragment.show(supportFragmentManager, bottomSheetFragment.tag)
        }
        initCheckboxes()

        /**
         * Observers
         */
        observeLiveData()

        /**
         * Buttons
         */
        val tvButtonText = findViewById<TextView>(R.id.tvButtonText)
        tvButtonText.text = getString(R.string.buy_for_me)

        val rlNewBfm = findViewById<RelativeLayout>(R.id.rlNewBfm)
        rlNewBfm.setOnClickListener {
            val ilNote = findViewById<TextInputLayout>(R.id.ilNote)
            // Errors from an earlier attempt are cleared first, so only the current failures show.
            ilNote.error = null

            val ilLink = findViewById<TextInputLayout>(R.id.ilLink)
            ilLink.error = null

            val etLink = findViewById<TextInputEditText>(R.id.etLink)
            // Both fields are checked before deciding, so when both are blank both errors appear
            // together and newBfm is not called.
            var valid = true
            if (etLink.text.isNullOrBlank()) {
                ilLink.error = getString(R.string.product_link_empty_error)
                valid = false
            }
            val etNote = findViewById<TextInputEditText>(R.id.etNote)
            if (etNote.text.isNullOrBlank()) {
                ilNote.error = getString(R.string.product_details_empty_error)
                valid = false
            }
            if (valid) {
                // The raw text is passed untrimmed. isNullOrBlank has already rejected input that
                // is only whitespace.
                viewModel.newBfm(etLink.text.toString(), etNote.text.toString(), usaCargoOption)
            }
        }
    }

    /**
     * Toolbar
     */
    private fun setupAnimations() {
        val animatorSet = AnimatorSet()
        val llLogo = findViewById<LinearLayout>(R.id.llLogo)
        val ibHome = findViewById<ImageButton>(R.id.ibHome)

        // Logo Slide animation
        val llLogoAnimation = ObjectAnimator.ofFloat(llLogo, "translationX", -200f)
        // Each animator is started on its own. The logo jumps 200 px left within 10 ms, then
        // slides back to 0 over 750 ms starting 9 ms later, so it appears to slide in from the
        // left.
        llLogoAnimation.duration = 10
        llLogoAnimation.start()

        val llLogoAnimationBack = ObjectAnimator.ofFloat(llLogo, "translationX", 0f)
        llLogoAnimationBack.startDelay = 9
        llLogoAnimationBack.duration = 750
        llLogoAnimationBack.start()

        // Home Button Slide animation
        val ibHomeAnimation = ObjectAnimator.ofFloat(ibHome, "translationX", -200f)
        // The home button gets the same jump-and-return timing as the logo, so both slide in
        // together.
        ibHomeAnimation.duration = 10
        ibHomeAnimation.start()

        val ibHomeAnimationBack = ObjectAnimator.ofFloat(ibHome, "translationX", 0f)
        ibHomeAnimationBack.startDelay = 9
        ibHomeAnimationBack.duration = 750
        ibHomeAnimationBack.start()

        animatorSet.playSequentially(
            llLogoAnimation,
            llLogoAnimationBack,
            ibHomeAnimation,
            ibHomeAnimationBack
        )
    }

    /**
     * Checkboxes
     */
    private fun initCheckboxes() {
        val cbStandard = findViewById<CheckBox>(R.id.cbStandard)
        val cbExpress = findViewById<CheckBox>(R.id.cbExpress)
        val cbTomorrow = findViewById<CheckBox>(R.id.cbTomorrow)
        val hsv = findViewById<HorizontalScrollView>(R.id.hsv)

        val rlStandard = findViewById<RelativeLayout>(R.id.rlStandard)
        // Tapping a row only checks its box. The box's change listener then unchecks the others
        // and sets usaCargoOption.
        rlStandard.setOnClickListener {
            cbStandard.isChecked = true
            hsv.fullScroll(View.FOCUS_LEFT)
        }

        val rlExpress = findViewById<RelativeLayout>(R.id.rlExpress)
        rlExpress.setOnClickListener {
            cbExpress.isChecked = true

            // The scroll target is the Express row's x minus 72 dp converted by dpPx. For example,
            // if x is 400 px and dpPx gives 216, the view scrolls to 184 px.
            hsv.smoothScrollTo(rlExpress.x.toInt() - (32 + 40).dpPx, 0)
        }

        val rlTomorrow = findViewById<RelativeLayout>(R.id.rlTomorrow)
        rlTomorrow.setOnClickListener {
            cbTomorrow.isChecked = true
            hsv.fullScroll(View.FOCUS_RIGHT)
        }

        // The three listeners act only when their box becomes checked. When they uncheck the other
        // boxes, those boxes' listeners receive false and do nothing, so the changes do not bounce
        // back and forth.
        cbStandard.setOnCheckedChangeListener { _, b ->
            if (b) {
                cbExpress.isChecked = false
                cbTomorrow.isChecked = false

                usaCargoOption = UsaCargoOption.STANDARD
            }
        }
        cbExpress.setOnCheckedChangeListener { _, b ->
            if (b) {
                cbStandard.isChecked = false
                cbTomorrow.isChecked = false

                usaCargoOption = UsaCargoOption.EXPRESS
            }
        }
        cbTomorrow.setOnCheckedChangeListener { _, b ->
            if (b) {
                cbStandard.isChecked = false
                cbExpress.isChecked = false

                usaCargoOption = UsaCargoOption.TOMORROW
            }
        }
    }

    /**
     * Network
     */
    private fun observeLiveData() {
        // A non-null value is treated as success. Checking cbStandard fires its listener, which
        // also resets usaCargoOption to STANDARD.
        viewModel.newBfmLiveData.observe(this) { async ->
            if (async != null) {
                println("newBfmLiveData.observe")

                findViewById<CheckBox>(R.id.cbStandard).isChecked = true
                findViewById<TextInputEditText>(R.id.etNote).text?.clear()
                findViewById<TextInputEditText>(R.id.etLink).text?.clear()
                // This relies on userData having been loaded in onCreate. The incremented count is
                // saved before the next screen starts.
                userData!!.bfmCount += 1
                AppPreferences.userData = userData

                val intent = Intent(this, CompleteBfmActivity::class.java)
                startActivity(intent)
            } else {
                // A null value only logs, and the form keeps its contents.
                println("nil")
            }
        }
        // Errors are only logged, and no message is shown on screen.
        viewModel.newBfmError.observe(this) { error ->
            if (error != null) {
                println("newBfmError.observe")
            }
        }
        // A null value is ignored, true shows the progress bar, and false closes it.
        viewModel.screenLoading.observe(this) {
            if (it != null) {
                if (it) {
                    showLoadingProgressBar()
                } else {
                    closeProgressBar()
                }
            }
        }
    }
}
