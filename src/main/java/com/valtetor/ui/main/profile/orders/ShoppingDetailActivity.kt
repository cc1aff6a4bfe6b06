/*
 * Renders one buy-for-me order that arrives in the intent under "details". It shows the products
 * in a list, a status title, the piece count, the formatted order date and a dollar total. If the
 * order is missing or has no date, an empty-state layout replaces the scrolling content. The
 * status title comes from one of two tables, chosen by whether the first product is flagged as
 * direct.
 */
package com.valtetor.ui.main.profile.orders

import android.os.Bundle
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valtetor.R
import com.valtetor.adapter.main.profile.orders.ShoppingDetailsAdapter
import com.valtetor.base.AIActivity
import com.valtetor.data.model.data.BfmOrderData
import com.valtetor.utils.extension.getDateToddMMYYYYHHmm
import com.valtetor.utils.extension.gone
import com.valtetor.utils.extension.visible

class ShoppingDetailActivity : AIActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shopping_detail)
        findViewById<ImageButton>(R.id.ibBack).setOnClickListener {
            finish()
        }
        // The safe cast yields null both when the extra is absent and when it has another type,
        // and both cases reach the empty-state branch.
        val details = intent.getSerializableExtra("details") as? BfmOrderData
        if (details != null) {
            // The adapter needs a non-null date, so an order without one renders no content at
            // all.
            if (details.orderDate != null) {
                val adapter =
                    ShoppingDetailsAdapter(details.productList, details.orderDate!!, this)
                findViewById<RecyclerView>(R.id.rvProducts).layoutManager =
                    LinearLayoutManager(this)
                findViewById<RecyclerView>(R.id.rvProducts).adapter = adapter
                // Only the first product's flag picks the status table, so productList must hold
                // at least one item here.
                if (!details.productList[0].directTrInfo.isDirectTr)
                    // Order statuses 2 and 3 share the same text, and 4 or any unlisted code
                    // leaves the title blank.
                    when (details.status) {
                        0 -> findViewById<TextView>(R.id.tvTitle).text = getString(R.string.status_request)
                        1 -> findViewById<TextView>(R.id.tvTitle).text = getString(R.string.status_order)
                        2 -> findViewById<TextView>(R.id.tvTitle).text = getString(R.string.status_inbox)
                        3 -> findViewById<TextView>(R.id.tvTitle).text = getString(R.string.status_inbox)
                        5 -> findViewById<TextView>(R.id.tvTitle).text = getString(R.string.status_cancel)
                        else -> findViewById<TextView>(R.id.tvTitle).text = ""
                    }
                else
                    when (details.productList[0].directTrInfo.status) {
                        // Direct-product status codes map to fixed text rather than string
                        // resources. Code 2 reuses the cancel resource, and 4 or any unlisted code
                        // gives a blank title.
                        0 -> findViewById<TextView>(R.id.tvTitle).text = "Siparişiniz Alındı"
                        1 -> findViewById<TextView>(R.id.tvTitle).text = "Ürünleriniz Amerika'dan Yola Çıktı"
                        2 -> findViewById<TextView>(R.id.tvTitle).text = getString(R.string.status_cancel)
                        3 -> findViewById<TextView>(R.id.tvTitle).text = "Türkiye Adresinize Teslim Edildi"
                        5 -> findViewById<TextView>(R.id.tvTitle).text = "Türkiye Lojistik Merkezine Ulaştı"
                        else -> findViewById<TextView>(R.id.tvTitle).text = ""
                    }
                // getQuantityString picks the plural form for the count and also formats that
                // count into it, so 3 products use the form for 3 with the number inserted.
                findViewById<TextView>(R.id.tvNumberOfPieces).text =
                    resources.getQuantityString(
                        R.plurals.piece,
                        details.productList.size,
                        details.productList.size
                    )
                findViewById<TextView>(R.id.tvDate).text =
                    details.orderDate.orEmpty().getDateToddMMYYYYHHmm()
                // The total's string form is appended after "$ ", so an amount whose string form
                // is 12.5 shows as "$ 12.5".
                findViewById<TextView>(R.id.tvTotal).text =
                    "\$ "+details.totalAmount
            } else {
                // The empty layout is shown and the scroll view hidden so that no stale or partial
                // content appears.
                findViewById<LinearLayout>(R.id.llNull).visible()
                findViewById<NestedScrollView>(R.id.nsv).gone()
            }
        } else {
            findViewById<LinearLayout>(R.id.llNull).visible()
            findViewById<NestedScrollView>(R.id.nsv).gone()
        }
    }
}
