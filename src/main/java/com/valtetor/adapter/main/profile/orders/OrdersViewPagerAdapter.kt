/*
 * Supplies a ViewPager2 hosted by an AIActivity with three order pages, creating a new fragment
 * whenever the pager asks for a page.
 */
package com.valtetor.adapter.main.profile.orders

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.valtetor.base.AIActivity
import com.valtetor.ui.main.profile.orders.BfmOrdersFragment
import com.valtetor.ui.main.profile.orders.CargoOrdersFragment
import com.valtetor.ui.main.profile.orders.ShoppingFragment

class OrdersViewPagerAdapter(activity: AIActivity) : FragmentStateAdapter(activity) {
    override fun getItemCount(): Int {
        return 3
    }

    override fun createFragment(position: Int): Fragment {
        // Page 0 is ShoppingFragment and page 1 is BfmOrdersFragment; every other position falls
        // to CargoOrdersFragment. The count of 3 and this mapping must change together.
        return when (position) {
            0 -> ShoppingFragment.newInstance()
            1 -> BfmOrdersFragment.newInstance()
            else -> CargoOrdersFragment.newInstance()
        }
    }
}
