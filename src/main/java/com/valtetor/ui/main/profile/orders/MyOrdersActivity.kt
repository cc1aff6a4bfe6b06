/*
 * Hosts the order lists as three swipeable tabs whose titles come from their position. The back
 * button normally just finishes the activity. When the launching intent carries extras, a
 * "goToHome" flag makes back restart MainActivity instead, and a "page" value can switch to the
 * second tab.
 */
package com.valtetor.ui.main.profile.orders

import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import androidx.viewpager2.widget.ViewPager2
import com.valtetor.R
import com.valtetor.adapter.main.profile.orders.OrdersViewPagerAdapter
import com.valtetor.base.AIActivity
import com.valtetor.ui.main.MainActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * Both the view pager and its adapter are assigned in onCreate before any other use, which keeps
 * the lateinit fields safe to read afterwards.
 */
class MyOrdersActivity : AIActivity() {


    private lateinit var ordersViewPagerAdapter: OrdersViewPagerAdapter
    private lateinit var viewPager: ViewPager2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_orders)
        findViewById<ImageButton>(R.id.ibBack).setOnClickListener {
            finish()
        }
        ordersViewPagerAdapter = OrdersViewPagerAdapter(this)
        viewPager = findViewById(R.id.pager)
        viewPager.adapter = ordersViewPagerAdapter
        val tabLayout = findViewById<TabLayout>(R.id.tab_layout)
        // Position 0 is titled shopping, 1 buy-for-me, and any other position, such as 2, cargo
        // orders. The tabs are only created and synced with the pager after attach() runs.
        TabLayoutMediator(tabLayout, viewPager) { tab: TabLayout.Tab, position ->
            tab.text = when (position) {
                0 -> {
                    getString(R.string.shopping)
                }
                1 -> {
                    getString(R.string.buy_for_me)
                }
                else -> {
                    getString(R.string.cargo_orders)
                }
            }
        }.attach()
        // Extras are read only when the intent has a bundle, so a plain launch keeps the first tab
        // and the default back action.
        if (intent.extras != null) {
            val pageType = intent.getIntExtra("page", 0)
            if (intent.getBooleanExtra("goToHome", false)) {
                // This replaces the earlier listener. Back now opens MainActivity, and
                // finishAffinity closes this activity together with those below it that share its
                // affinity.
                findViewById<ImageButton>(R.id.ibBack).setOnClickListener {
                    startActivity(Intent(this, MainActivity::class.java))
                    finishAffinity()
                }
            }
            // Any nonzero "page", for example 2, selects index 1 (the buy-for-me tab) with a
            // smooth scroll. A missing value or 0 leaves the first tab selected.
            if (pageType != 0) {
                viewPager.setCurrentItem(1, true)
            }
        }
    }

}
