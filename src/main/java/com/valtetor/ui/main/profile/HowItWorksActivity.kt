/*
 * How-it-works screen that lists two video entries in a vertical RecyclerView with divider lines
 * between rows. The adapter is created empty and attached first. addItems then builds the entries
 * and passes them to the adapter through updateItemList. Back finishes the activity.
 */
package com.valtetor.ui.main.profile

import android.os.Bundle
import android.view.View
import android.widget.ImageButton

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valtetor.R
import com.valtetor.adapter.main.profile.HowItWorksAdapter
import com.valtetor.base.AIActivity
import com.valtetor.data.item.HowItWorksItem
import com.valtetor.utils.aienum.HowItWorksType

class HowItWorksActivity : AIActivity() {

    companion object {
        /**
         * These are bare identifiers passed as source, not full URLs.
         */
        const val HOW_IT_WORKS = "UIMJxmp5gr8"
        /**
         * Each constant is passed unchanged as the source of one video item in addItems.
         */
        const val BUY_FOR_ME = "9SOws7DMHzM"
    }

    private val items = ArrayList<HowItWorksItem>()
    /**
     * Assigned in onCreate before addItems runs; calling addItems before that would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: HowItWorksAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_how_it_works)

        findViewById<ImageButton>(R.id.ibBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })

        adapter = HowItWorksAdapter(arrayListOf(), this)
        val context = this
        findViewById<RecyclerView>(R.id.rvHowItWorks).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rvHowItWorks).adapter = adapter
        findViewById<RecyclerView>(R.id.rvHowItWorks).addItemDecoration(
            DividerItemDecoration(context,
            DividerItemDecoration.VERTICAL)
        )

        // Runs after the adapter is attached to the RecyclerView, so the update goes to the
        // adapter that is on screen.
        addItems()
    }

    private fun addItems() {
        // Two VIDEO items are shown, buy-for-me first and US mailbox second. Each has a localised
        // title, an empty second text field, and its constant as the source.
        items.add(HowItWorksItem(getString(R.string.buy_for_me), "", HowItWorksType.VIDEO, source = BUY_FOR_ME))
        items.add(HowItWorksItem(getString(R.string.us_mailbox), "", HowItWorksType.VIDEO, source = HOW_IT_WORKS))

        adapter.updateItemList(items)
    }
}
