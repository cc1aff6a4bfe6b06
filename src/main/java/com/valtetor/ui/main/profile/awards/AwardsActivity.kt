/*
 * Hosts the available and past award tabs in a ViewPager2 paired with a TabLayout, and its back
 * button finishes the activity. The progress-bar methods that the fragments call come from
 * AIActivity.
 */
package com.valtetor.ui.main.profile.awards

import android.os.Bundle
import android.widget.ImageButton
import androidx.viewpager2.widget.ViewPager2
import com.valtetor.R
import com.valtetor.adapter.main.profile.awards.AwardsViewPagerAdapter
import com.valtetor.base.AIActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class AwardsActivity : AIActivity() {

    private lateinit var awardsViewPagerAdapter: AwardsViewPagerAdapter
    private lateinit var viewPager: ViewPager2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_awards)

        findViewById<ImageButton>(R.id.ibBack).setOnClickListener {
            finish()
        }

        awardsViewPagerAdapter = AwardsViewPagerAdapter(this)
        viewPager = findViewById(R.id.pager)
        viewPager.adapter = awardsViewPagerAdapter

        // attach links tab selection and page swipes both ways; it must come after the pager's
        // adapter is set, because the mediator reads the page count from it.
        TabLayoutMediator(
            findViewById<TabLayout>(R.id.tab_layout),
            viewPager,
            TabLayoutMediator.TabConfigurationStrategy { tab, pos ->
                tab.text = when (pos) {
                    // Only position 0 is labelled available; every other position is labelled
                    // past.
                    0 -> getString(R.string.available_awards)
                    else -> getString(R.string.past_awards)
                }
            }).attach()

    }

}
