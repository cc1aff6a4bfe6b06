/*
 * Shows the invoices from InvoicesViewModel that match one status string, lets the user check them
 * one by one or all at once, and opens PaymentActivity with the summed amount and the ids. The
 * selection lives in currentSelectedItems, which the adapter's check callbacks keep updated. The
 * count label, the select-all button label and whether the pay row is enabled are all set from
 * that list. onResume clears the selection and asks the view model for data, and the LiveData
 * observer then replaces allItems and shows or hides the views.
 */
package com.valtetor.ui.main.profile

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.valtetor.R
import com.valtetor.adapter.main.profile.InvoiceAdapter
import com.valtetor.data.model.data.InvoiceData
import com.valtetor.utils.extension.gone
import com.valtetor.utils.extension.visible
import com.valtetor.viewmodel.main.profile.InvoicesViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.android.synthetic.main.activity_invoice.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@AndroidEntryPoint
class InvoiceActivity : Hilt_InvoiceActivity() {
    private val viewModel: InvoicesViewModel by viewModels()
    /**
     * Comparing its size with allItems.size is how the code decides that everything is selected.
     * That test sets both the button label and which way select-all toggles.
     */
    val currentSelectedItems = ArrayList<InvoiceData>()
    var allItems: List<InvoiceData> = emptyList()
    /**
     * Example: with three invoices, checking the third makes the sizes 3 and 3, so the label
     * switches to unselect all.
     */
    val adapter = InvoiceAdapter(ArrayList(), object : InvoiceAdapter.OnItemCheckListener {
        override fun onItemCheck(item: InvoiceData) {
            currentSelectedItems.add(item)
            tvCount.text = "(${currentSelectedItems.size})"

            if (allItems.size == currentSelectedItems.size) {
                btnSelectAll.setText(R.string.unselect_all)
            }
            rlGoToPay.isEnabled = true
        }

        override fun onItemUncheck(item: InvoiceData) {
            currentSelectedItems.remove(item)
            tvCount.text = "(${currentSelectedItems.size})"

            // Any uncheck means not every item is selected any more, so the label always goes
            // back.
            btnSelectAll.setText(R.string.select_all)
            rlGoToPay.isEnabled = currentSelectedItems.isNotEmpty()
        }

    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invoice)

        ibBack.setOnClickListener { finish() }

        // Stays disabled until the first check callback enables it.
        rlGoToPay.isEnabled = false

        rvInvoices.layoutManager = LinearLayoutManager(this)
        rvInvoices.adapter = adapter

        observeLiveData()

        btnSelectAll.setOnClickListener {
            if (allItems.size == currentSelectedItems.size) {
                adapter.deselectAll()
                currentSelectedItems.clear()
            } else {
                adapter.selectAll()
                // Give the adapter time to fire its check callbacks before rebuilding the selection
                GlobalScope.launch(Dispatchers.Main) {
                    delay(150)

                    // Clearing first drops whatever the callbacks added, so the list ends up
                    // holding exactly the items in allItems.
                    currentSelectedItems.clear()

                    allItems.forEach {
                        currentSelectedItems.add(it)
                    }

                    tvCount.text = "(${currentSelectedItems.size})"
                    btnSelectAll.setText(R.string.unselect_all)
                }
            }
        }

        rlGoToPay.setOnClickListener {
            var total = 0.0

            // Example: amounts 12.5 and 7.5 give 20.0, sent as the "total" extra alongside the ids
            // under "invoices".
            for (i in 0 until currentSelectedItems.size) {
                total += currentSelectedItems[i].amount
            }

            startActivity(Intent(this, PaymentActivity::class.java).apply {
                putExtra("total", total)

                putIntegerArrayListExtra("invoices", ArrayList(currentSelectedItems.map { it.id }))
            })
        }
    }

    override fun onResume() {
        super.onResume()
        // Resets the selection each time the screen returns, for example after payment, before
        // reloading.
        adapter.deselectAll()
        currentSelectedItems.clear()

        viewModel.getInvoices()
    }

    private fun observeLiveData() {
        viewModel.invoicesLiveData.observe(this) { response ->
            if (response != null) {
                response.data?.let { data ->
                    allItems = data.filter { it.info == "Ödenmedi" }
                }
                adapter.updateInvoiceList(allItems)

                if (allItems.isEmpty()) {
                    rlSelectAll.gone()
                    llNoInvoice.visible()
                    tvInfo.gone()
                    rlGoToPay.gone()
                } else {
                    rlSelectAll.visible()
                    llNoInvoice.gone()
                    tvInfo.visible()
                    rlGoToPay.visible()
                }

                // Select-all is offered only when there are at least two invoices.
                if (allItems.size < 2) {
                    btnSelectAll.gone()
                } else {
                    btnSelectAll.visible()
                }
            } else {
                println("nil")
            }
        }

        viewModel.invoicesLoading.observe(this) {
            // Null loading values change nothing on screen.
            if (it != null) {
                if (it) {
                    showLoadingProgressBar()
                } else {
                    closeProgressBar()
                }
            }
        }

        viewModel.invoicesError.observe(this) {
            if (it != null) {
                println("invoicesError.observe")
            }
        }
    }
}
