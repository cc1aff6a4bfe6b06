/*
 * Lists orders in a RecyclerView, one item_shop row per order, showing total, product count, code,
 * date, the first product's image and a status label. The row for each order depends on its first
 * product, which supplies the image and decides which status code is shown. Clicking a row passes
 * that order to fragment.seeDetails. Binding calls requireContext, which throws if the fragment is
 * not attached, and updatePackList replaces the contents of the constructor's list and then
 * rebinds all rows.
 */
package com.valtetor.adapter.main.profile.orders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.valtetor.R
import com.valtetor.data.model.data.BfmOrderData
import com.valtetor.ui.main.profile.orders.ShoppingFragment
import com.valtetor.utils.extension.getDateToddMMYYYYHHmm
import com.valtetor.utils.extension.gone
import com.valtetor.utils.extension.setImageWithGlide
import com.valtetor.utils.extension.visible

class ShoppingItemsAdapter(
    private val packList: ArrayList<BfmOrderData>,
    val fragment: ShoppingFragment
) : RecyclerView.Adapter<ShoppingItemsAdapter.ShoppingItemsViewHolder>() {

    class ShoppingItemsViewHolder(var view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShoppingItemsViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_shop, parent, false)
        return ShoppingItemsViewHolder(view)
    }

    override fun getItemCount() = packList.size

    override fun onBindViewHolder(holder: ShoppingItemsViewHolder, position: Int) {
        val pack = packList[position]
        holder.view.findViewById<TextView>(R.id.tvPrice).text = "$ ${pack.totalAmount}"
        // The piece count is the number of products in the order, not a sum of their amounts.
        holder.view.findViewById<TextView>(R.id.tvNumberOfPieces).text =
            fragment.requireContext().resources
                .getQuantityString(
                    R.plurals.piece,
                    pack.productList.size,
                    pack.productList.size
                )
        holder.view.findViewById<TextView>(R.id.tvCode).text = "${pack.bfmId}"
        holder.view.findViewById<TextView>(R.id.tvDate).text = pack.orderDate.getDateToddMMYYYYHHmm()
        // productList[0] is read here and for the status, so an order with no products throws
        // IndexOutOfBoundsException during binding.
        holder.view.findViewById<AppCompatImageView>(R.id.ivImage)
            .setImageWithGlide(pack.productList[0].image)
        // tvMore counts the products after the first: an order with three products shows "+2", and
        // one product hides the label.
        when {
            pack.productList.size > 1 -> {
                holder.view.findViewById<TextView>(R.id.tvMore).text =
                    "+${pack.productList.size - 1}"
                holder.view.findViewById<TextView>(R.id.tvMore).visible()
            }
            else -> {
                holder.view.findViewById<TextView>(R.id.tvMore).gone()
            }
        }
        // The first product's isDirectTr flag chooses the source of the status code. When it is
        // false, the order's own status picks a string resource; codes 2 and 3 share one label,
        // and 4 or any unknown code clears the text so a recycled row loses its old label.
        if (!pack.productList[0].directTrInfo.isDirectTr) {
            when (pack.status) {
                0 -> holder.view.findViewById<TextView>(R.id.tvStatus)
                    .setText(R.string.status_request)
                1 -> holder.view.findViewById<TextView>(R.id.tvStatus)
                    .setText(R.string.status_order)
                2 -> holder.view.findViewById<TextView>(R.id.tvStatus)
                    .setText(R.string.status_inbox)
                3 -> holder.view.findViewById<TextView>(R.id.tvStatus)
                    .setText(R.string.status_inbox)
                5 -> holder.view.findViewById<TextView>(R.id.tvStatus)
                    .setText(R.string.status_cancel)
                else -> holder.view.findViewById<TextView>(R.id.tvStatus).text = ""
            }
        } else {
            // The same numbers map differently here: 2 gives the cancel label, while 0, 1, 3 and 5
            // set hard-coded literals instead of resources.
            when (pack.productList[0].directTrInfo.status) {
                0 -> holder.view.findViewById<TextView>(R.id.tvStatus).text = "Siparişiniz Alındı"
                1 -> holder.view.findViewById<TextView>(R.id.tvStatus).text = "Ürünleriniz Amerika'dan Yola Çıktı"
                2 -> holder.view.findViewById<TextView>(R.id.tvStatus).setText(R.string.status_cancel)
                3 -> holder.view.findViewById<TextView>(R.id.tvStatus).text = "Türkiye Adresinize Teslim Edildi"
                5 -> holder.view.findViewById<TextView>(R.id.tvStatus).text = "Türkiye Lojistik Merkezine Ulaştı"
                else -> holder.view.findViewById<TextView>(R.id.tvStatus).text = ""
            }
        }
        // The listener is set again on each bind, so a recycled view opens the order it now shows,
        // not the one it showed before.
        holder.view.setOnClickListener { fragment.seeDetails(pack) }
    }

    fun updatePackList(newPackList: List<BfmOrderData>) {
        packList.clear()
        packList.addAll(newPackList)
        // Every row is rebound, so status and image are recomputed for all orders.
        notifyDataSetChanged()
    }


}
