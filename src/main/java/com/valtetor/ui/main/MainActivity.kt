/*
 * Hosts the main tabbed screen: each bottom-bar tab title is mapped to a fragment, which replaces
 * whatever is in the container. Before a tab is shown, loadFragment checks the cached user. The
 * second, third and fifth tabs need a logged-in paid member; otherwise a bottom-sheet popup is
 * shown. The popup's decline button sends the bar back to oldTab, which loadFragment updates only
 * when it actually commits a fragment. A "from profile" preference is written by loadFragment and
 * read in onResume to reopen the profile tab.
 */
package com.valtetor.ui.main

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.valtetor.R
import com.valtetor.base.AIActivity
import com.valtetor.base.AIApplication
import com.valtetor.bottomsheet.common.TwoButtonBottomSheet
import com.valtetor.data.model.data.CurrentUserData
import com.valtetor.ui.login.LoginActivity
import com.valtetor.ui.main.addresses.MyAddressesActivity
import com.valtetor.ui.main.bfm.BfmActivity
import com.valtetor.ui.main.bfm.CompleteBfmActivity
import com.valtetor.ui.main.cart.CartFragment
import com.valtetor.ui.main.categories.CategoriesFragment
import com.valtetor.ui.main.home.HomeFragment
import com.valtetor.ui.main.postbox.PostBoxFragment
import com.valtetor.ui.main.profile.ProfileFragment
import com.valtetor.ui.signup.SignupActivity
import com.valtetor.ui.signup.steps.SignupFirstFragment
import com.valtetor.utils.AppPreferences
import com.valtetor.utils.extension.gone
import com.valtetor.utils.extension.invisible
import com.valtetor.utils.extension.visible

import nl.joery.animatedbottombar.AnimatedBottomBar

class MainActivity : AIActivity()
{

    /**
     * Assigned in onCreate before any listener or popup uses it; the popups reselect tabs through
     * it.
     */
    lateinit var bottomBar : AnimatedBottomBar
    /**
     * Replaced each time a popup is shown, so the decline listeners dismiss the sheet that was
     * assigned most recently.
     */
    private lateinit var bottomSheetFragment: TwoButtonBottomSheet
    /**
     * Cached user. It is reloaded only in onCreate and in the ibBfm click handler; ibAddress and
     * loadFragment read whatever was last cached.
     */
    private var userData : CurrentUserData? = null
    /**
     * Index the bar returns to when a popup is declined. It is written only after a fragment has
     * been committed.
     */
    private var oldTab = 0

    /**
     * Read from the "page" extra. 1.2 selects index 1, 2.0 selects index 2 and 3.0 selects index
     * 3; any other value leaves the home tab selected.
     */
    var selectedTab = 0.0

    private val animationDuration = 750L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        userData = AppPreferences.getUserData()
        
        bottomBar = findViewById(R.id.bottom_bar)

        // Passes the bar's selectedIndex, which loadFragment stores as the return index if the tab
        // loads.
        bottomBar.onTabSelected = {
            loadFragment(it.title, bottomBar.selectedIndex)
        }

        // Only a reselected fourth tab does anything: it shows the toolbar again and reloads that
        // fragment, passing the current oldTab so the return index stays the same.
        bottomBar.onTabReselected = {
            Log.e("bottomBar", "Reselected tab: ${it.title}")
            if (it.title == getString(R.string.tab4)) {
                toolbarVisible()
                loadFragment(it.title, oldTab)
            }
        }

        // On recreation the fragment manager restores the existing fragment, so home is loaded
        // only on first creation.
        if (savedInstanceState == null)
        {
            loadFragment(getString(R.string.tab1), 0)
        }

        if (intent.extras != null)
        {
            // Matched against exact double values, for example "page" = 2.0 selects tabs[2], which
            // in turn fires onTabSelected.
            selectedTab = intent.getDoubleExtra("page", 0.0)

            if (selectedTab == 1.2)
            {
                bottomBar.selectTab(bottomBar.tabs[1])
            }
            else if (selectedTab == 2.0)
            {
                bottomBar.selectTab(bottomBar.tabs[2])
            }
            else if (selectedTab == 3.0)
            {
                bottomBar.selectTab(bottomBar.tabs[3])
            }
        }

        setupLogoAnimations()

        // Reloads the user first. No user shows the login popup. A paid member with bfmCount
        // greater than 0 opens CompleteBfmActivity, and one with 0 opens BfmActivity. An unpaid
        // member gets the complete-signup popup.
        findViewById<ImageButton>(R.id.ibBfm).setOnClickListener {
            userData = AppPreferences.getUserData()
            if (userData == null)
            {
                showUnauthorizedUserPopup()
            }
            else
            {
                if (userData!!.paidMember)
                {
                    if (userData!!.bfmCount > 0)
                    {
                        val intent = Intent(this, CompleteBfmActivity::class.java)
                        overridePendingTransition(0, 0)
                        // The flag suppresses the transition animation of the started activity.
                        intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
                        startActivity(intent)
                    }
                    else
                    {
                        val intent = Intent(this, BfmActivity::class.java)
                        overridePendingTransition(0, 0)
                        intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
                        startActivity(intent)
                    }
                }
                else
                {
                    showUnPaidUserPopup()
                }
            }
        }

        // Uses the cached userData without reloading it, unlike the ibBfm handler.
        findViewById<ImageButton>(R.id.ibAddress).setOnClickListener {
            if (userData == null)
            {
                showUnauthorizedUserPopup()
            }
            else
            {
                if (userData!!.paidMember)
                {
                    val intent = Intent(this, MyAddressesActivity::class.java)
                    overridePendingTransition(0, 0)
                    intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
                    startActivity(intent)
                }
                else
                {
                    showUnPaidUserPopup()
                }
            }
        }
    }

    fun toolbarGone()
    {
        findViewById<RelativeLayout>(R.id.mainToolbar).gone()
    }

    fun toolbarVisible()
    {
        findViewById<RelativeLayout>(R.id.mainToolbar).visible()
    }

    /**
     * The from-profile flag takes priority and selects index 4. Otherwise the application-wide
     * categories flag selects index 3 and is then cleared, so it acts only once.
     */
    override fun onResume() {
        super.onResume()
        if (AppPreferences.getFromProfile())
        {
            bottomBar.selectTabAt(4)
        }
        else if (AIApplication.shouldGoToCategories == true)
        {
            bottomBar.selectTabAt(3)
            AIApplication.shouldGoToCategories = false
        }
    }

    /**
     * Each animator is started on its own. llLogo jumps 50 px down in 10 ms, then after a 9 ms
     * delay moves back to 0 over 750 ms, while it scales to 0.68 on both axes over the same 750
     * ms.
     */
    private fun setupLogoAnimations() {
        val animatorSet = AnimatorSet()
        val objectX = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.llLogo), "translationY", 50f)
        objectX.duration = 10
        objectX.start()
        val objectY = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.llLogo), "translationY", 0f)
        objectY.startDelay = 9
        objectY.duration = animationDuration
        objectY.start()
        val objectScaleY = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.llLogo), "scaleY", 0.68f)
        objectScaleY.duration = animationDuration
        objectScaleY.start()
        val objectScaleX = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.llLogo), "scaleX", 0.68f)
        objectScaleX.duration = animationDuration
        objectScaleX.start()
        // combine all of the items
        animatorSet.playSequentially(objectX, objectY, objectScaleY, objectScaleX)
    }

    /**
     * The parameter oldTab shadows the field, so the field is written through this@MainActivity. A
     * title that matches none of the five tabs yields SignupFirstFragment.
     */
    private fun loadFragment(page: String, oldTab: Int)
    {
        val fragment = when (page) {
            getString(R.string.tab1) -> HomeFragment.newInstance()
            getString(R.string.tab2) -> PostBoxFragment.newInstance()
            getString(R.string.tab3) -> CartFragment.newInstance()
            getString(R.string.tab4) -> CategoriesFragment.newInstance()
            getString(R.string.tab5) -> ProfileFragment.newInstance()
            else -> SignupFirstFragment.newInstance()
        }

        // The address and ibBfm buttons are shown only while the home tab is the page being
        // loaded.
        if (page == getString(R.string.tab1))
        {
            findViewById<ImageButton>(R.id.ibAddress).visible()
            findViewById<ImageButton>(R.id.ibBfm).visible()
        }
        else
        {
            findViewById<ImageButton>(R.id.ibAddress).invisible()
            findViewById<ImageButton>(R.id.ibBfm).invisible()
        }

        // The second, third and fifth tabs are gated. When the user is missing or unpaid, no
        // transaction runs and oldTab keeps its previous value, so declining the popup returns the
        // bar to the last tab that actually loaded.
        val notAllowedTabs = listOf(getString(R.string.tab2), getString(R.string.tab3), getString(R.string.tab5))
        if (notAllowedTabs.contains(page))
        {
            if (userData == null)
            {
                showUnauthorizedUserPopup()
            }
            else
            {
                if (userData!!.paidMember)
                {
                    this@MainActivity.oldTab = oldTab
                    // True only when the profile tab is committed; onResume uses it to reselect
                    // index 4.
                    AppPreferences.setFromProfile(page == getString(R.string.tab5))
                    // commitNow applies the replacement synchronously, before this method returns.
                    supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commitNow()
                }
                else
                {
                    showUnPaidUserPopup()
                }
            }
        }
        else
        {
            this@MainActivity.oldTab = oldTab
            AppPreferences.setFromProfile(page == getString(R.string.tab5))
            supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commitNow()
        }
    }

    /**
     * The sheet cannot be cancelled, so the user must pick a button. Accept clears the stored
     * session and opens LoginActivity without dismissing the sheet.
     */
    fun showUnauthorizedUserPopup()
    {
        val text = getString(R.string.please_register)
        val btnDecline = View.OnClickListener {
            bottomBar.selectTabAt(oldTab)
            bottomSheetFragment.dismiss()
        }
        val btnAccept = View.OnClickListener {
            AppPreferences.logout()
            startActivity(Intent(this, LoginActivity::class.java))
        }
        bottomSheetFragment = TwoButtonBottomSheet(text, "", smallButtonClick = btnDecline, bigButtonClick = btnAccept, largeButtonText = R.string.login_uppercased)
        bottomSheetFragment.isCancelable = false
        bottomSheetFragment.show(supportFragmentManager, bottomSheetFragment.tag)
    }

    /**
     * Same layout as the login popup, but accept opens SignupActivity and keeps the stored user.
     */
    fun showUnPaidUserPopup()
    {
        val text = getString(R.string.please_complete)
        val btnDecline = View.OnClickListener {
            bottomBar.selectTabAt(oldTab)
            bottomSheetFragment.dismiss()
        }
        val btnAccept = View.OnClickListener {
            startActivity(Intent(this, SignupActivity::class.java))
        }
        bottomSheetFragment = TwoButtonBottomSheet(text, "", smallButtonClick = btnDecline, bigButtonClick = btnAccept, largeButtonText = R.string.ok)
        bottomSheetFragment.isCancelable = false
        bottomSheetFragment.show(supportFragmentManager, bottomSheetFragment.tag)
    }
}
