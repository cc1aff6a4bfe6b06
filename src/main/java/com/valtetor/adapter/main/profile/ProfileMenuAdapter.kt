/*
 * Renders profile menu entries as either a standard titled row or an upgrade block, with optional
 * extra text. A tap on a row becomes a call on the owning ProfileFragment. The action is chosen by
 * comparing the item's text with localized string resources, so context must be set in
 * onCreateViewHolder before any row is bound or tapped. updateMenuList replaces the contents of
 * the backing list in place and refreshes all rows.
 */
package com.valtetor.adapter.main.profile

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.valtetor.R
import com.valtetor.data.item.MenuItem
import com.valtetor.ui.main.profile.ProfileFragment
import com.valtetor.utils.aienum.ProfileMenuType
import com.valtetor.utils.extension.gone
import com.valtetor.utils.extension.visible

class ProfileMenuAdapter(
    private val menuList: ArrayList<MenuItem>,
    val fragment: ProfileFragment
) : RecyclerView.Adapter<ProfileMenuAdapter.MenuItemViewHolder>() {

    class MenuItemViewHolder(var view: View) : RecyclerView.ViewHolder(view)

    /**
     * This is taken from the fragment, not the parent view, and reassigned on each
     * onCreateViewHolder. RecyclerView always creates a holder before binding it, so it is set
     * before any click listener can read it.
     */
    private lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_profile_menu, parent, false)
        context = fragment.requireContext()
        return MenuItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return menuList.size
    }

    override fun onBindViewHolder(holder: MenuItemViewHolder, position: Int) {
        val item = menuList[position]

        // Any type other than STANDARD shows the upgrade block and leaves tvTitle as it was.
        if (item.type == ProfileMenuType.STANDARD) {
            holder.view.findViewById<TextView>(R.id.tvTitle).text = item.text
            holder.view.findViewById<ConstraintLayout>(R.id.clUpgrade).gone()
            holder.view.findViewById<LinearLayout>(R.id.llStandardMenu).visible()

        } else {
            holder.view.findViewById<ConstraintLayout>(R.id.clUpgrade).visible()
            holder.view.findViewById<LinearLayout>(R.id.llStandardMenu).gone()
        }


        // The listener is replaced on every bind, so a recycled row acts on the item now at its
        // position.
        holder.view.findViewById<RelativeLayout>(R.id.rlTop).setOnClickListener {
            // Strings are resolved at click time and checked in order, and the first one equal to
            // item.text wins. For example, a title equal to R.string.faq in the active locale
            // calls goToFaq. Text that matches none of the fourteen cases does nothing.
            when (item.text) {
                context.getString(R.string.signout) -> {
                    fragment.showBottomSheetDialogFragment()
                }
                context.getString(R.string.my_addresses) -> {
                    fragment.goToMyAddresses()
                }
                context.getString(R.string.my_recipients) -> {
                    fragment.goToMyRecipients()
                }
                context.getString(R.string.my_favourites) -> {
                    fragment.goToMyFavourites()
                }
                context.getString(R.string.faq) -> {
                    fragment.goToFaq()
                }
                context.getString(R.string.language) -> {
                    fragment.goToChangeLanguage()
                }
                context.getString(R.string.contact) -> {
                    fragment.goToContact()
                }
                context.getString(R.string.my_prizes) -> {
                    fragment.goToPrizes()
                }
                context.getString(R.string.how_it_works) -> {
                    fragment.goToHowItWorks()
                }
                context.getString(R.string.invite_your_friends) -> {
                    fragment.goToShare()
                }
                context.getString(R.string.my_invoices) -> {
                    fragment.goToInvoices()
                }
                context.getString(R.string.my_settings) -> {
                    fragment.goToSettings()
                }
                context.getString(R.string.my_notifications) -> {
                    fragment.goToNotifications()
                }
                context.getString(R.string.privacy_policy_title) -> {
                    fragment.showPrivacyPolicy()
                }
            }
        }

        // Both branches are needed because rows are recycled. Without gone(), a reused row could
        // keep the previous item's extra text. An empty but non-null string is still shown, just
        // blank.
        if (item.extraData != null) {
            holder.view.findViewById<TextView>(R.id.tvExtraData).visible()
            holder.view.findViewById<TextView>(R.id.tvExtraData).text = item.extraData
        } else {
            holder.view.findViewById<TextView>(R.id.tvExtraData).gone()
        }

    }

    /**
     * Clearing first makes newmenuList replace the old entries, and notifyDataSetChanged rebinds
     * every row against the new contents.
     */
    fun updateMenuList(newmenuList: List<MenuItem>) {
        menuList.clear()
        menuList.addAll(newmenuList)
        notifyDataSetChanged()
    }

}
