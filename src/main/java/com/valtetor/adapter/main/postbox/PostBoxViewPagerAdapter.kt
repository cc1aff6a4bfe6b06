/*
 * Supplies the three postbox pages to a ViewPager2: position 0 is ExpectedFragment, 1 is
 * AmericaFragment, and any other position yields TurkeyFragment, each built fresh through
 * newInstance.
 */
package com.valtetor.adapter.main.postbox

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.valtetor.ui.main.postbox.AmericaFragment
import com.valtetor.ui.main.postbox.ExpectedFragment
import com.valtetor.ui.main.postbox.TurkeyFragment

class PostBoxViewPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int {
        return 3
    }

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> ExpectedFragment.newInstance()
            1 -> AmericaFragment.newInstance()
            else -> TurkeyFragment.newInstance()
        }
    }
}
