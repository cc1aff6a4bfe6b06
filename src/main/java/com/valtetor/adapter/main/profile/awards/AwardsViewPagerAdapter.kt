/*
 * Supplies the two pages of the awards pager, and FragmentStateAdapter creates each page's
 * fragment on demand.
 */
package com.valtetor.adapter.main.profile.awards

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.valtetor.base.AIActivity
import com.valtetor.ui.main.profile.awards.AvailableAwardsFragment
import com.valtetor.ui.main.profile.awards.PastAwardsFragment

class AwardsViewPagerAdapter(activity: AIActivity) : FragmentStateAdapter(activity as FragmentActivity) {

    override fun getItemCount(): Int {
        return 2 // Number of pages
    }

    override fun createFragment(position: Int): Fragment {
        // Return the corresponding fragment for each page
        return when (position) {
            // Page 0 holds available awards; every other position, which with a count of two is
            // only position 1, holds past awards.
            0 -> AvailableAwardsFragment.newInstance()
            else -> PastAwardsFragment.newInstance()
        }
    }
}
