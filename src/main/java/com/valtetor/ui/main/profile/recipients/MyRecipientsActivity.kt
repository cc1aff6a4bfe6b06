/*
 * Shows the user's recipients and keeps the list current across trips to the add/edit screen.
 * onCreate wires an empty adapter, asks the view model to load, and observes its LiveData. Each
 * delivered list is reversed and pushed into the adapter, and an empty-state layout is toggled.
 * Opening the add or edit screen sets isAdd, so the next onResume reloads once.
 */
package com.valtetor.ui.main.profile.recipients

import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valtetor.R
import com.valtetor.adapter.main.profile.recipients.RecipientAdapter
import com.valtetor.base.AIActivity
import com.valtetor.data.model.data.RecipientData
import com.valtetor.utils.extension.gone
import com.valtetor.utils.extension.visible
import com.valtetor.viewmodel.main.profile.recipients.MyRecipientsViewModel

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MyRecipientsActivity : AIActivity() {

    /**
     * Assigned only when non-null data arrives, so reading it earlier throws.
     */
    private lateinit var recipientList: List<RecipientData>
    private lateinit var adapter: RecipientAdapter
    private val viewModel by viewModels<MyRecipientsViewModel>()

    // Set when leaving for the add/edit screen so the list is reloaded on return
    private var isAdd = false

    var position = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_recipients)
        findViewById<ImageButton>(R.id.ibBack).setOnClickListener {
            finish()
        }

        // Starts empty; the recipients observer fills it.
        adapter = RecipientAdapter(arrayListOf(), this)
        findViewById<RecyclerView>(R.id.rvRecipients).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvRecipients).adapter = adapter

        // The load is requested before observing, but LiveData hands its latest value to an
        // observer when it starts, so a quick result is still shown.
        viewModel.getMyRecipients()
        observeLiveData()

        findViewById<RelativeLayout>(R.id.rlAddNewRecipient).setOnClickListener {
            goToNewRecipientActivity(null)
        }
    }

    /**
     * Public so code holding this activity can open the edit screen; the target screen must read
     * these four extras under the same keys.
     */
    public fun goToUpdateRecipientActivity(id: Long, name: String, citizenshipNo: String, phoneNumber: String) {
        isAdd = true
        val intent = Intent(this, AddNewRecipientActivity::class.java).apply {
            putExtra("recipientId", id)
            putExtra("name", name)
            putExtra("citizenshipNo", citizenshipNo)
            putExtra("phoneNumber", phoneNumber)
        }
        startActivity(intent)
    }

    /**
     * Opens the same screen with no extras.
     */
    private fun goToNewRecipientActivity(position: Int?) {
        isAdd = true
        startActivity(Intent(this, AddNewRecipientActivity::class.java))
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before reloading, so only the first resume after add/edit refetches
        // and the first resume after onCreate does not load twice.
        if (isAdd) {
            isAdd = false
            viewModel.getMyRecipients()
        }
    }

    private fun observeLiveData() {
        viewModel.recipientsLiveData.observe(this) {
            if (it != null) {
                println("recipientsLiveData.observe data size ${it.data!!.size}")
                // A non-null result must carry data. Delivered [A, B, C] is shown as C, B, A, and
                // scrolling to 0 brings C into view.
                recipientList = it.data!!.reversed()

                adapter.updateRecipientList(recipientList)
                findViewById<RecyclerView>(R.id.rvRecipients).scrollToPosition(0)

                if (recipientList.isNotEmpty())
                    findViewById<LinearLayout>(R.id.llNoRecipient).gone()
                else
                    findViewById<LinearLayout>(R.id.llNoRecipient).visible()
            } else {
                println("nil")
            }
        }

        viewModel.screenLoading.observe(this) {
            // Null loading values are ignored, leaving the progress bar as it is.
            it?.let {
                if (it) {
                    showLoadingProgressBar()
                } else {
                    closeProgressBar()
                }
            }
        }

        // Errors are only logged; the list and empty state stay unchanged.
        viewModel.recipientsError.observe(this) {
            if (it != null) {
                println("recipientsError.observe")
            }
        }
    }
}
