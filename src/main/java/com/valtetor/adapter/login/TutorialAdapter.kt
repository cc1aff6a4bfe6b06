/*
 * Feeds a ViewPager2 a fixed number of tutorial pages, building each page fragment from its
 * position; the page count is set once at construction.
 */
package com.valtetor.adapter.login

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.valtetor.base.AIActivity
import com.valtetor.ui.login.TutorialFragment

class TutorialAdapter(activity: AIActivity, private val itemsCount: Int) : FragmentStateAdapter(activity) {
    override fun getItemCount(): Int {
        return itemsCount
    }

    override fun createFragment(position: Int): Fragment {
        return TutorialFragment.getInstance(position)
    }
}
