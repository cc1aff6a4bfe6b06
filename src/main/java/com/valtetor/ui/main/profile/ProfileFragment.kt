/*
 * Shows the profile tab: a header filled from the stored user on each resume, a fixed
 * fourteen-entry menu list, and header shortcuts that open other screens. Setup in onViewCreated
 * has to create the adapter and fill the menu before the observers run, because the
 * notification-count observer replaces menu entry 0 and pushes the list back to the adapter.
 * Sign-out goes from the confirmation sheet to viewModel.signOut, and then the signOutLiveData
 * observer clears preferences and restarts at PreLoginActivity. The public show and goTo methods
 * are not called in this file, and the adapter receives the fragment itself.
 */
package com.valtetor.ui.main.profile

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valtetor.R
import com.valtetor.adapter.main.profile.ProfileMenuAdapter
import com.valtetor.bottomsheet.common.TwoButtonBottomSheet
import com.valtetor.bottomsheet.common.UserAgreementBottomSheet
import com.valtetor.data.item.MenuItem
import com.valtetor.data.model.data.CurrentUserData
import com.valtetor.data.model.data.NotificationCountData
import com.valtetor.ui.login.PreLoginActivity
import com.valtetor.ui.main.MainActivity
import com.valtetor.ui.main.addresses.MyAddressesActivity
import com.valtetor.ui.main.profile.awards.AwardsActivity
import com.valtetor.ui.main.profile.orders.MyOrdersActivity
import com.valtetor.ui.main.profile.recipients.MyRecipientsActivity
import com.valtetor.ui.main.profile.settings.LanguageSettingsActivity
import com.valtetor.ui.main.profile.settings.SettingsActivity
import com.valtetor.utils.AppPreferences
import com.valtetor.utils.extension.setImageWithGlide
import com.valtetor.viewmodel.main.profile.ProfileViewModel

class ProfileFragment : Fragment() {
    companion object {
        fun newInstance(): ProfileFragment {
            return ProfileFragment()
        }
    }

    /**
     * Scoped to the host activity, so the same ProfileViewModel instance is shared with that
     * activity and outlives this fragment's view.
     */
    private val viewModel: ProfileViewModel by activityViewModels()

    /**
     * Assigned in onViewCreated. addMenuItems and the notification observer both use it, so they
     * must run after that assignment.
     */
    private lateinit var adapter: ProfileMenuAdapter
    /**
     * Re-read from AppPreferences on every resume. A null value puts the header in guest mode.
     */
    private var userData: CurrentUserData? = null

    /**
     * Entry order is meaningful: index 0 is the notifications entry, which the count observer
     * swaps out. The list lives as long as the fragment instance, which can outlast its view.
     */
    private val menu = ArrayList<MenuItem>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_profile, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Reading here rather than in onViewCreated means the header is refreshed each time the
        // fragment returns to the foreground, for example after the edit screen closes.
        userData = AppPreferences.userData
        // A plain let on a nullable value always runs its block, so the null case is handled by
        // the if inside.
        userData.let { user ->
            if (user != null) {
                requireView().findViewById<TextView>(R.id.tvName).text =
                    user.name + " " + user.surname
                requireView().findViewById<TextView>(R.id.tvType).text = user.mail.toString()
                requireView().findViewById<AppCompatImageView>(R.id.ivProfile)
                    .setImageWithGlide(user.photo)
            } else {
                // Guest case: only the name is set, and tvType and ivProfile keep whatever they
                // already show.
                requireView().findViewById<TextView>(R.id.tvName).text = "Ziyaretçi"
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts empty. addMenuItems supplies the real entries a few lines later.
        adapter = ProfileMenuAdapter(arrayListOf(), this)
        requireView().findViewById<RecyclerView>(R.id.rvMenu).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rvMenu).adapter = adapter
        // Must come before observeLiveData so the menu already has an index 0 when a notification
        // count arrives.
        addMenuItems()
        observeLiveData()
        // Requested after the observers are registered, so the result is delivered to the
        // notification-count observer.
        viewModel.getNotificationCount()
        requireView().findViewById<RelativeLayout>(R.id.rlCargoFee).setOnClickListener {
            goToCargoFee()
        }
        requireView().findViewById<RelativeLayout>(R.id.rlMyOrders).setOnClickListener {
            goToMyOrders()
        }
        requireView().findViewById<RelativeLayout>(R.id.rlHelpdesk).setOnClickListener {
            goToContact()
        }
        requireView().findViewById<TextView>(R.id.tvEdit).setOnClickListener {
            goToEditProfile()
        }
    }

    private fun addMenuItems() {
        // Clearing first keeps a recreated view from stacking a second copy of the fourteen
        // entries onto the surviving list.
        menu.clear()
        menu.add(MenuItem(text = getString(R.string.my_notifications)))
        menu.add(MenuItem(text = getString(R.string.my_addresses)))
        menu.add(MenuItem(text = getString(R.string.my_recipients)))
        menu.add(MenuItem(text = getString(R.string.my_favourites)))
        menu.add(MenuItem(text = getString(R.string.my_settings)))
        menu.add(MenuItem(text = getString(R.string.how_it_works)))
        menu.add(MenuItem(text = getString(R.string.invite_your_friends)))
        menu.add(MenuItem(text = getString(R.string.my_prizes)))
        menu.add(MenuItem(text = getString(R.string.my_invoices)))
        menu.add(MenuItem(text = getString(R.string.contact)))
        menu.add(MenuItem(text = getString(R.string.faq)))
        menu.add(MenuItem(text = getString(R.string.language)))
        menu.add(MenuItem(text = getString(R.string.privacy_policy_title)))
        menu.add(MenuItem(text = getString(R.string.signout)))
        adapter.updateMenuList(menu)
    }

    /**
     * Only the small button is given a click action here, and that action is logout.
     */
    fun showBottomSheetDialogFragment() {
        val bottomSheet = TwoButtonBottomSheet(
            title = getString(R.string.signout),
            detail = getString(R.string.are_you_sure_to_signout),
            smallButtonText = R.string.signout_underline,
            smallButtonClick = View.OnClickListener {
                logout()
            }
        )
        bottomSheet.show(requireActivity().supportFragmentManager, bottomSheet.tag)
    }

    fun showPrivacyPolicy() {
        val bottomSheet = UserAgreementBottomSheet(type = 2)
        bottomSheet.show(requireActivity().supportFragmentManager, bottomSheet.tag)
    }

    /**
     * This only asks the view model to sign out. Local session data is cleared later, in the
     * signOutLiveData observer, once a non-null result arrives.
     */
    private fun logout() {
        viewModel.signOut()
    }

    fun goToMyAddresses() {
        // Each navigation method builds its Intent from the fragment's context, so it must be
        // called while the fragment is attached.
        startActivity(Intent(context, MyAddressesActivity::class.java))
    }

    fun goToMyRecipients() {
        startActivity(Intent(context, MyRecipientsActivity::class.java))
    }

    fun goToMyFavourites() {
        startActivity(Intent(context, MyFavouritesActivity::class.java))
    }

    fun goToFaq() {
        startActivity(Intent(context, FaqActivity::class.java))
    }

    fun goToChangeLanguage() {
        startActivity(Intent(context, LanguageSettingsActivity::class.java))
    }

    fun goToContact() {
        startActivity(Intent(context, ContactUsActivity::class.java))
    }

    fun goToPrizes() {
        startActivity(Intent(context, AwardsActivity::class.java))
    }

    fun goToHowItWorks() {
        startActivity(Intent(context, HowItWorksActivity::class.java))
    }

    fun goToShare() {
        startActivity(Intent(context, ShareActivity::class.java))
    }

    fun goToInvoices() {
        startActivity(Intent(context, InvoiceActivity::class.java))
    }

    fun goToSettings() {
        startActivity(Intent(context, SettingsActivity::class.java))
    }

    /**
     * Private, and reached only through the rlCargoFee click listener set in onViewCreated.
     */
    private fun goToCargoFee() {
        startActivity(Intent(context, CargoFeeActivity::class.java))
    }

    private fun goToMyOrders() {
        startActivity(Intent(context, MyOrdersActivity::class.java))
    }

    fun goToNotifications() {
        startActivity(Intent(context, NotificationsActivity::class.java))
    }

    private fun goToEditProfile() {
        startActivity(Intent(context, EditProfileActivity::class.java))
    }

    private fun observeLiveData() {
        // A non-null value means sign-out finished. Stored user data is dropped, the pre-login
        // screen opens, and finishAffinity closes this activity and those below it with the same
        // affinity, so Back cannot return to the profile.
        viewModel.signOutLiveData.observe(viewLifecycleOwner) {
            if (it != null) {
                println("signOutLiveData.observe")
                AppPreferences.logout()
                startActivity(Intent(context, PreLoginActivity::class.java))
                requireActivity().finishAffinity()
            } else {
                println("nil")
            }
        }
        // Errors are only printed, so the user gets no feedback from this fragment.
        viewModel.signOutError.observe(viewLifecycleOwner) {
            if (it != null) {
                println("signOutError.observe")
            }
        }
        // Null values are ignored. The cast requires the host activity to be MainActivity, and any
        // other host throws ClassCastException here.
        viewModel.screenLoading.observe(viewLifecycleOwner) {
            it?.let {
                if (it) {
                    (activity as MainActivity).showLoadingProgressBar()
                } else {
                    (activity as MainActivity).closeProgressBar()
                }
            }
        }
        viewModel.notificationCountLiveData.observe(viewLifecycleOwner) {
            if (it != null) {
                println("notificationCountLiveData.observe")
                // The payload is cast to NotificationCountData, so any other data type throws
                // here.
                val notificationCountData = (it.data as NotificationCountData).count
                // The notifications entry is always the first menu item
                if (notificationCountData != 0) {
                    // Removing and re-inserting at 0 keeps the list at fourteen entries and leaves
                    // every other entry's position unchanged. For a count of 3, the quantity 3
                    // both picks the plural form and fills its format argument, which becomes
                    // extraData.
                    menu.removeAt(0)
                    menu.add(
                        0,
                        MenuItem(
                            text = getString(R.string.my_notifications),
                            extraData = resources.getQuantityString(
                                R.plurals.new_notification, notificationCountData, notificationCountData
                            )
                        )
                    )
                    adapter.updateMenuList(menu)
                } else {
                    // A count of 0 rebuilds the entry without extraData, which clears a count
                    // shown from an earlier response.
                    menu.removeAt(0)
                    menu.add(
                        0,
                        MenuItem(
                            text = getString(R.string.my_notifications)
                        )
                    )
                    adapter.updateMenuList(menu)
                }
            } else {
                println("nil")
            }
        }
        // Only printed. Menu entry 0 keeps whatever it showed before the failed request.
        viewModel.notificationCountError.observe(viewLifecycleOwner) {
            if (it != null) {
                println("notificationCountError.observe")
            }
        }
    }
}
