/*
 * Shows invoices as rows with a name, a formatted date, an amount and a checkbox, and passes each
 * checkbox toggle to the caller's OnItemCheckListener. The ArrayList given to the constructor is
 * the adapter's own backing store, and updateInvoiceList changes it in place. selectAll and
 * deselectAll set one shared flag and then refresh every row.
 */
package com.valtetor.adapter.main.profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valtetor.R
import com.valtetor.data.model.data.InvoiceData
import com.valtetor.utils.extension.getDateToddMMYYYYHHmm

/**
 * invoiceList is used as passed rather than copied, so the caller's list sees the clear and refill
 * that updateInvoiceList does.
 */
class InvoiceAdapter(private val invoiceList: ArrayList<InvoiceData>, val onItemClick: OnItemCheckListener) : RecyclerView.Adapter<InvoiceAdapter.InvoiceViewHolder>() {

    /**
     * It starts false, so rows bind unchecked until selectAll is called.
     */
    private var isSelectedAll = false

    class InvoiceViewHolder(var view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InvoiceViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_invoice, parent, false)
        return InvoiceViewHolder(view)
    }

    override fun getItemCount(): Int {
        return invoiceList.size
    }

    override fun onBindViewHolder(holder: InvoiceViewHolder, position: Int) {
        val invoice = invoiceList[position]

        // A type that is empty or only whitespace falls back to a fixed name.
        holder.view.findViewById<TextView>(R.id.tvName).text = if (invoice.type.isNotBlank()) {
            invoice.type
        } else {
            "Examplemart"
        }
        holder.view.findViewById<TextView>(R.id.tvDate).text = invoice.date.getDateToddMMYYYYHHmm()
        // This shows the amount's default string form followed by " $".
        holder.view.findViewById<TextView>(R.id.tvAmount).text = "${invoice.amount} $"

        holder.view.findViewById<CheckBox>(R.id.cbSelect).apply {
            // A new listener is set on every bind, so a reused row reports the invoice at its
            // current position, not the one it showed before.
            setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    if (isChecked) {
                        onItemClick.onItemCheck(invoice)
                    } else {
                        onItemClick.onItemUncheck(invoice)
                    }
                }

            })
        }

        // Row check state comes only from the shared isSelectedAll flag, so every bound row shows
        // the same value.
        // It is set after this row's listener, so a change it makes is reported for this invoice.
        holder.view.findViewById<CheckBox>(R.id.cbSelect).apply {
            isChecked = isSelectedAll
        }

    }

    /**
     * Clearing before adding means newPackList replaces the old entries instead of being appended
     * to them.
     */
    fun updateInvoiceList(newPackList: List<InvoiceData>) {
        invoiceList.clear()
        invoiceList.addAll(newPackList)
        notifyDataSetChanged()
    }

    /**
     * Setting the flag first means the full refresh binds each checkbox with the new value.
     */
    fun selectAll() {
        isSelectedAll = true
        notifyDataSetChanged()
    }

    fun deselectAll() {
        isSelectedAll = false
        notifyDataSetChanged()
    }

    /**
     * The caller implements this to learn of selections one invoice at a time, as each checkbox
     * changes.
     */
    interface OnItemCheckListener {
        fun onItemCheck(item: InvoiceData)
        fun onItemUncheck(item: InvoiceData)
    }
}
