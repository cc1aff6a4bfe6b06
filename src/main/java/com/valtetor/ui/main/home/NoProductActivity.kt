/*
 * Shows a fixed message built around a search text passed in by intent, a list of two video items,
 * and a signup button. onCreate reads the required extra, attaches an empty adapter to the
 * RecyclerView, then fills it through addItems. Tapping signup stores the search text in
 * AppPreferences.bfmAfterSignup before SignupActivity starts, and this activity is not finished.
 */
package com.valtetor.ui.main.home

import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valtetor.R
import com.valtetor.adapter.main.profile.HowItWorksAdapter
import com.valtetor.base.AIActivity
import com.valtetor.data.item.HowItWorksItem
import com.valtetor.ui.signup.SignupActivity
import com.valtetor.utils.AppPreferences
import com.valtetor.utils.aienum.HowItWorksType

class NoProductActivity : AIActivity() {

    companion object {

        /**
         * YouTube-style video ids passed as source for the VIDEO items below.
         */
        const val BUY_FOR_ME: String = "9SOws7DMHzM"
        const val HOW_IT_WORKS: String = "UIMJxmp5gr8"
    }

    /**
     * Filled once by addItems and then handed to the adapter.
     */
    private val items = arrayListOf<HowItWorksItem>()
    private lateinit var adapter: HowItWorksAdapter
    /**
     * Holds the "searchText" extra, used both in the message and as the value stored before
     * signup.
     */
    private var searchText = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_no_product)

        findViewById<ImageButton>(R.id.ibBack).setOnClickListener {
            finish()
        }

        // The extra is required: if the launching intent omits "searchText", the !! throws and
        // onCreate fails.
        searchText = intent.getStringExtra("searchText")!!

        // The search text is placed inside single quotes in a fixed, non-localized message.
        findViewById<TextView>(R.id.tvDetail).text = "Aradığınız '$searchText' ürününü şimdilik bulamadık.\n\n30 gün ücretsiz üyeliğinizi şimdi başlatın, alışveriş asistanlarımız ile ürününüzü bulalım, Benim İçin Al ile sizin için satın alalım."

        // Starts empty, and the rows appear only once addItems calls updateItemList.
        adapter = HowItWorksAdapter(arrayListOf(), this)
        findViewById<RecyclerView>(R.id.rvHowItWorks).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvHowItWorks).adapter = adapter
        findViewById<RecyclerView>(R.id.rvHowItWorks).addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        addItems()

        findViewById<RelativeLayout>(R.id.rlSignup).setOnClickListener {
            // Persisted before SignupActivity starts, so the value is already saved when signup
            // begins.
            AppPreferences.bfmAfterSignup = searchText
            startActivity(Intent(this, SignupActivity::class.java))
        }
    }

    private fun addItems() {

        // Both items are VIDEO type with an empty detail, and each source is one of the companion
        // constants.
        items.add(HowItWorksItem(title = getString(R.string.buy_for_me), detail = "", type = HowItWorksType.VIDEO, source = BUY_FOR_ME))
        items.add(HowItWorksItem(title = getString(R.string.us_mailbox), detail = "", type = HowItWorksType.VIDEO, source = HOW_IT_WORKS))
        adapter.updateItemList(items)
    }
}
