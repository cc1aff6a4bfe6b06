/*
 * Hosts a three-page ViewPager2 with PostBoxViewPagerAdapter and connects it to a TabLayout that
 * has a title for each page. The starting page is chosen from MainActivity's selectedTab. The
 * child ExpectedFragment writes expectedPackCount each time its list updates.
 */
package com.valtetor.ui.main.postbox

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.valtetor.R
import com.valtetor.adapter.main.postbox.PostBoxViewPagerAdapter
import com.valtetor.ui.main.MainActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class PostBoxFragment : Fragment() {
    private lateinit var postBoxViewPagerAdapter: PostBoxViewPagerAdapter
    private lateinit var viewPager: ViewPager2
    /**
     * Holds the number of items the expected-pack list was last given; it is 0 until that list
     * first loads.
     */
    var expectedPackCount = 0

    companion object {
        fun newInstance() = PostBoxFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_post_box, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        //Initialize the Pager Adapter class and connect it to the ViewPager
        postBoxViewPagerAdapter = PostBoxViewPagerAdapter(this)
        viewPager = view.findViewById(R.id.pager)
        viewPager.adapter = postBoxViewPagerAdapter

        //Connect Tab Layout with View Pager 2 and titles
        val tabLayout: TabLayout = requireView().findViewById(R.id.tab_layout)
        // Position 0 and position 1 get their own titles, and any other position gets the last
        // title.
        TabLayoutMediator(tabLayout, viewPager!!) { tab: TabLayout.Tab, position ->
            tab.text = when (position) {
                0 -> getString(R.string.waiting_packages)
                1 -> getString(R.string.us_mailbox)
                else -> getString(R.string.sent_packages_to_turkey)
            }
        }.attach()

        // A selectedTab of exactly 1.2 opens page 2 and any other value opens page 1, with no
        // scroll animation.
        if ((activity as MainActivity).selectedTab == 1.2) viewPager.setCurrentItem(2, false)
        else viewPager.setCurrentItem(1, false)
    }
}
