/*
 * FAQ screen that shows a fixed set of question and answer pairs in a vertical RecyclerView. It
 * also has a back button and a button that opens ContactUsActivity. The list is built from string
 * resource IDs in onCreate before the adapter is created. The adapter receives that list, the
 * RecyclerView itself and the activity.
 */
package com.valtetor.ui.main.profile

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valtetor.R
import com.valtetor.adapter.main.profile.FaqAdapter
import com.valtetor.base.AIActivity
import com.valtetor.data.item.FaqItem

class FaqActivity : AIActivity() {

    /**
     * Holds resource IDs, not text. It is filled only once, by initFaq during onCreate.
     */
    private val faqList = ArrayList<FaqItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_faq)

        findViewById<ImageButton>(R.id.ibBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })

        // Runs before the adapter is created, so the list already holds all eleven pairs when it
        // is handed to FaqAdapter.
        initFaq()

        val rvFaq = findViewById<RecyclerView>(R.id.rvFaq)
        rvFaq.layoutManager = LinearLayoutManager(this)

        val adapter = FaqAdapter(rvFaq, faqList, this)
        rvFaq.adapter = adapter

        findViewById<Button>(R.id.btnContact).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                startActivity(Intent(this@FaqActivity, ContactUsActivity::class.java))
            }
        })
    }

    /**
     * Adds eleven items in order, each pairing question_N with answer_N for N from 1 to 11. Adding
     * a question needs both string resources and one more line here.
     */
    private fun initFaq() {
        faqList.add(FaqItem(R.string.question_1, R.string.answer_1))
        faqList.add(FaqItem(R.string.question_2, R.string.answer_2))
        faqList.add(FaqItem(R.string.question_3, R.string.answer_3))
        faqList.add(FaqItem(R.string.question_4, R.string.answer_4))
        faqList.add(FaqItem(R.string.question_5, R.string.answer_5))
        faqList.add(FaqItem(R.string.question_6, R.string.answer_6))
        faqList.add(FaqItem(R.string.question_7, R.string.answer_7))
        faqList.add(FaqItem(R.string.question_8, R.string.answer_8))
        faqList.add(FaqItem(R.string.question_9, R.string.answer_9))
        faqList.add(FaqItem(R.string.question_10, R.string.answer_10))
        faqList.add(FaqItem(R.string.question_11, R.string.answer_11))
    }
}
