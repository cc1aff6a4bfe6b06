/*
 * Shows a list of Turkey shipment orders in a RecyclerView, one row per TurkeyPackData, from a
 * list the adapter changes in place. Each bind fills in the row's order number, the joined sender
 * companies, the formatted date and a status message. Taps on the row and on the tracking button
 * go to the optional TurkeyFragment. updatePackList replaces the whole contents and redraws every
 * row.
 */
package com.valtetor.adapter.main.postbox

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valtetor.R
import com.valtetor.data.model.data.TurkeyPackData
import com.valtetor.ui.main.postbox.TurkeyFragment
import com.valtetor.utils.extension.getDateToddMMYYYYHHmm
import com.valtetor.utils.extension.gone
import com.valtetor.utils.extension.visible

class TurkeyPackAdapter(private val packList: ArrayList<TurkeyPackData>, val fragment: TurkeyFragment?) :
    RecyclerView.Adapter<TurkeyPackAdapter.TurkeyPackViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TurkeyPackAdapter.TurkeyPackViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_turkey_pack, parent, false)
        return TurkeyPackViewHolder(v)
    }

    override fun getItemCount(): Int {
        return packList.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: TurkeyPackAdapter.TurkeyPackViewHolder, position: Int) {
        val data = packList[position]

        // Joins each mailbox's fromCompany with " - " between them, so companies A, B, C give "A -
        // B - C" and no mailboxes give an empty string.
        var code = ""
        var index = 0
        for (p in data.mailboxes) {
            code += if (index == 0)
                p.fromCompany.toString()
            else
                " - " + p.fromCompany

            index++
        }

        var lastAction = ""
        // A status code with no branch here, such as 4, leaves the message empty.
        when (data.status) {
            0 -> lastAction = "Siparişiniz Alındı"
            1 -> lastAction = "Paket(ler)iniz Amerika’dan Yola Çıktı"
            2 -> lastAction = "Paket(ler)iniz Türkiye Lojistik Merkezine Ulaştı"
            3 -> lastAction = "Paket(ler)iniz Teslim Edildi"
            5 -> lastAction = "Sipariş İptal Edildi"
        }

        holder.view.findViewById<TextView>(R.id.tvSender).text = data.orderID.toString()
        holder.view.findViewById<TextView>(R.id.tvCode).text = code
        holder.view.findViewById<TextView>(R.id.tvDate).text = data.date.getDateToddMMYYYYHHmm()
        holder.view.findViewById<TextView>(R.id.tvLastAction).text = lastAction
        // With a null fragment, this tap and the row tap do nothing.
        holder.view.findViewById<TextView>(R.id.btnCargo).setOnClickListener { fragment?.openBrowser("https://www.shipzip.com/TakipSonuc_" + data.shipzipTrackNo) }


        // Rows are recycled, so visibility is set in both branches; otherwise a button hidden for
        // one order would stay hidden when the view is reused for another.
        if (data.shipzipTrackNo == "") {
           holder.view.findViewById<TextView>(R.id.btnCargo).gone()
        } else {
            holder.view.findViewById<TextView>(R.id.btnCargo).visible()
        }

        holder.view.findViewById<LinearLayout>(R.id.clItem).setOnClickListener { fragment?.seeDetails(data) }

    }

    /**
     * Edits the constructor's list in place, so the caller's list changes as well.
     */
    fun updatePackList(newPackList: List<TurkeyPackData>) {
        packList.clear()
        packList.addAll(newPackList)
        notifyDataSetChanged()
    }

    class TurkeyPackViewHolder(var view: View) : RecyclerView.ViewHolder(view)
}
