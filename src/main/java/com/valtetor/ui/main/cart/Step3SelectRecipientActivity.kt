/*
 * Shows the user's recipients in a list, lets one be picked, and opens CartPackagingActivity with
 * the picked recipient's id and the address id this screen received. onCreate starts the first
 * load through the view model, and observeLiveData pushes each result into the adapter. Before the
 * add or edit screen opens, isAdd is set, so onResume fetches the list again once the user comes
 * back.
 */
package com.valtetor.ui.main.cart

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valtetor.R
import com.valtetor.adapter.main.cart.SelectRecipientAdapter
import com.valtetor.base.AIActivity
import com.valtetor.data.model.data.RecipientData
import com.valtetor.ui.main.profile.recipients.AddNewRecipientActivity
import com.valtetor.viewmodel.main.profile.recipients.MyRecipientsViewModel

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class Step3SelectRecipientActivity : AIActivity() {
    private val viewModel: MyRecipientsViewModel by viewModels()
    private lateinit var adapter: SelectRecipientAdapter
    /**
     * Set before the add or edit screen opens; onResume checks it so the list is refetched only
     * after such a trip.
     */
    private var isAdd = false
    /**
     * Taken from the launching intent (0 if absent) and passed on unchanged to the packaging
     * screen.
     */
    private var addressId = 0
    var selectedRecipientId: Long = 0
    /**
     * Holds the same reversed list that was given to the adapter, so an adapter position indexes
     * straight into it.
     */
    private lateinit var recipientList: List<RecipientData>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cart_step_3)

        findViewById<ImageButton>(R.id.ibBack).setOnClickListener {
            finish()
        }
        addressId = intent.getIntExtra("addressId", 0)

        adapter = SelectRecipientAdapter(arrayListOf(), this)
        this.findViewById<RecyclerView>(R.id.rvTurkeyAddresses).layoutManager =
            LinearLayoutManager(this)
        this.findViewById<RecyclerView>(R.id.rvTurkeyAddresses).adapter = adapter

        viewModel.getMyRecipients()

        findViewById<Button>(R.id.btnAddNewAddress).setOnClickListener {
            goToNewRecipientActivity()
        }
        findViewById<RelativeLayout>(R.id.rlContinue).setOnClickListener {
            val selectedPosition = adapter.getPosition()
            // -1 means no recipient is selected, so a toast is shown instead of moving on.
            if (selectedPosition == -1) {
                Toast.makeText(this, getString(R.string.please_select_recipient), Toast.LENGTH_SHORT)
                    .show()
            } else {
                val intent = Intent(this, CartPackagingActivity::class.java)
                intent.putExtra("fromTurkey", true)
                intent.putExtra("recipientId", recipientList[selectedPosition].id)
                intent.putExtra("addressId", addressId)
                startActivity(intent)
            }
        }
        observeLiveData()
    }

    private fun goToNewRecipientActivity() {
        isAdd = true
        val intent = Intent(this, AddNewRecipientActivity::class.java)
        startActivity(intent)
    }

    /**
     * Opens the same add screen as adding does, but carries this recipient's fields as extras.
     */
    fun goToUpdateRecipientActivity(
        recipientId: Long,
        name: String,
        citizenshipNo: String,
        phoneNumber: String
    ) {
        isAdd = true
        val intent = Intent(this, AddNewRecipientActivity::class.java)
        intent.putExtra("recipientId", recipientId)
        intent.putExtra("name", name)
        intent.putExtra("citizenshipNo", citizenshipNo)
        intent.putExtra("phoneNumber", phoneNumber)
        startActivity(intent)
    }

    private fun observeLiveData() {
        viewModel.recipientsLiveData.observe(this, Observer {
            it?.let {
                println("addressesLiveData.observe data size ${it.data!!.size}")
                // Reversed, so if the data is [A, B, C], the list shows [C, B, A] and position 0
                // sends C's id.
                recipientList = it.data!!.reversed()
                adapter.updateRecipientList(recipientList)
                // Scrolls back to the top after each reload.
                findViewById<RecyclerView>(R.id.rvTurkeyAddresses).scrollToPosition(0)
            } ?: kotlin.run {
                println("nil")
            }
        })

        viewModel.recipientsError.observe(this, Observer {
            it?.let {
                println("recipientsError.observe")
            }
        })

        viewModel.screenLoading.observe(this, Observer {
            it?.let {
                if (it) {
                    showLoadingProgressBar()
                } else {
                    closeProgressBar()
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        if (isAdd) {
            // Cleared before fetching so that later resumes do not refetch. Because the flag
            // starts false, the first onResume does not repeat the load already started in
            // onCreate.
            isAdd = false
            viewModel.getMyRecipients()
        }
    }
}
