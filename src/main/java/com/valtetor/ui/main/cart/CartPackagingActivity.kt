/*
 * Shows the cart's products, works out the amounts to charge and sends the user on to the payment
 * screen. onCreate reads the intent extras and asks the view model for the basket. The basket
 * observer fills the list, sums sitePrice and totalWeight, and then either shows totalPrice or,
 * when fromTurkey is set, requests a fee calculation. The calculation observer stores the rounded
 * fee parts and wires up the sliding fee panel. goToPaymentActivity reads those same fields, so
 * they must be filled before it runs.
 */
package com.valtetor.ui.main.cart

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.view.animation.TranslateAnimation
import android.widget.Toast
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.valtetor.R
import com.valtetor.adapter.main.cart.CartPackagingAdapter
import com.valtetor.base.AIActivity
import com.valtetor.bottomsheet.common.UserAgreementBottomSheet
import com.valtetor.data.model.data.CartProductData
import com.valtetor.utils.extension.gone
import com.valtetor.utils.extension.visible
import com.valtetor.utils.extension.round
import com.valtetor.viewmodel.main.cart.CartPackagingViewModel
import dagger.hilt.android.AndroidEntryPoint
import io.paperdb.Paper
import kotlinx.android.synthetic.main.activity_packaging.*

@AndroidEntryPoint
class CartPackagingActivity : AIActivity() {

    // Starts empty and gets the basket list from the basket observer, or an empty list on error.
    private val adapter = CartPackagingAdapter(ArrayList())
    private val viewModel: CartPackagingViewModel by viewModels()
    // Replaced by each basket response and saved to Paper just before opening the payment screen.
    private var productList = ArrayList<CartProductData>()

    // These three come from the intent, while bfmId comes from the first basket item.
    var fromTurkey = false
    var addressId = 0
    var recipientId = 0L
    private var bfmId = 0L

    // Both are reset and summed again on every basket response.
    private var totalWeight = 0
    private var sitePrice = 0.0
    // Without fromTurkey this is the first basket item's totalPrice. With it, this is the sum of
    // the four rounded fee parts.
    private var totalPrice = 0.0
    private var totalProductsAmount = 0.0
    private var commissionAmount = 0.0
    private var shipmentAmount = 0.0
    private var customsAmount = 0.0

    // Records whether llInfo is slid up. animationSpeed is the slide length in milliseconds and
    // also sets how long touches stay blocked.
    private var isUp = false
    private var animationSpeed = 350L

    private lateinit var bottomSheet: UserAgreementBottomSheet


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_packaging)

        ibBack.setOnClickListener {
            finish()
        }

        rvProducts.layoutManager = LinearLayoutManager(this)
        rvProducts.adapter = adapter

        // A missing extra leaves false or 0.
        fromTurkey = intent.getBooleanExtra("fromTurkey", false)
        addressId = intent.getIntExtra("addressId", 0)
        recipientId = intent.getLongExtra("recipientId", 0)

        viewModel.getBasket()
        observeLiveDataForGet()

        // The calculation and status observers are registered only on this path. Otherwise
        // rlPaymentInfo never gets a click listener, so the fee panel cannot open.
        if (fromTurkey) {
            observeLiveDataForTurkey()
        } else {
            ivArrow.gone()
        }

        tvUserAgreement.setOnClickListener {
            bottomSheet = UserAgreementBottomSheet()
            bottomSheet.show(supportFragmentManager, bottomSheet.tag)
        }

        rlContinue.setOnClickListener {
            if (cbUserAgreement.isChecked) {
                if (fromTurkey) {
                    // Payment opens only when sendTrStatusLiveData later emits a non-null
                    // response. If the calculation never arrived, the fee fields sent here are
                    // still 0.0.
                    viewModel.sendTrStatus(
                        addressId,
                        bfmId,
                        commissionAmount,
                        customsAmount,
                        true,
                        recipientId,
                        shipmentAmount,
                        totalProductsAmount,
                        totalWeight
                    )
                } else {
                    goToPaymentActivity()

                }
            } else {
                // user agreement is not checked
                Toast.makeText(
                    baseContext,
                    getString(R.string.please_check_user_agreement),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        // A tap on the dimmed background triggers the same toggle as a tap on rlPaymentInfo.
        viewBg.setOnClickListener {
            rlPaymentInfo.performClick()
        }
    }

    private fun goToPaymentActivity() {
        val i = Intent(this, CartPaymentActivity::class.java)
        i.putExtra("totalPrice", totalPrice)
        i.putExtra("totalProductsAmount", totalProductsAmount)
        i.putExtra("commissionAmount", commissionAmount)
        i.putExtra("shipmentAmount", shipmentAmount)
        i.putExtra("customsAmount", customsAmount)
        i.putExtra("sitePrice", sitePrice)
        i.putExtra("bfmId", bfmId)
        i.putExtra("fromTurkey", fromTurkey)
        i.putExtra("note", etNote.text.toString())
        // The product list is passed through Paper under "last_cart" rather than as an intent
        // extra.
        Paper.book().write("last_cart", productList)
        startActivity(i)
    }

    private fun observeLiveDataForGet() {
        viewModel.getBasketLiveData.observe(this, { response ->
            response?.let { listResponse ->
                println("getBasketLiveData.observe")
                // data!! throws on a null payload and [0] throws on an empty list. Only the first
                // item supplies totalPrice and bfmId.
                totalPrice = listResponse.data!![0].totalPrice
                bfmId = listResponse.data!![0].bfmId
                productList = listResponse.data!!
                adapter.updateItemList(productList)

                sitePrice = 0.0
                totalWeight = 0
                // For example, an item with salesPrice 12.5, amount 2 and weight 300 adds 25.0 to
                // sitePrice and 600 to totalWeight.
                for (product in listResponse.data!!) {
                    sitePrice += product.salesPrice * product.amount
                    totalWeight += product.weight * product.amount
                }

                // On the Turkey path tvTotal is written later, by the calculation observer.
                if (fromTurkey) {
                    viewModel.calculate(bfmId, sitePrice, totalWeight)
                } else {
                    tvTotal.text = "$ $totalPrice"
                }

            } ?: run {
                println("nil")
            }
        })

        viewModel.getBasketError.observe(this, { errorResponse ->
            errorResponse?.let {
                println("getBasketError.observe")
                // Only the list is cleared, and the totals from any earlier response stay as they
                // were.
                adapter.updateItemList(ArrayList())
            }
        })

        viewModel.screenLoading.observe(this, { screenLoading ->
            screenLoading?.let {
                if (it) {
                    showLoadingProgressBar()
                } else {
                    closeProgressBar()
                }
            }
        })
    }

    private fun observeLiveDataForTurkey() {
        viewModel.calculateLiveData.observe(this, { response ->
            response?.let {
                // Each part is rounded before display and before being summed.
                totalProductsAmount = it.data!!.totalAmount.round(2)
                commissionAmount = it.data!!.commissionAmount.round(2)
                shipmentAmount = it.data!!.shipmentAmount.round(2)
                customsAmount = it.data!!.customsAmount.round(2)

                tvProductsFee.text = "$ $totalProductsAmount"
                tvProcessFee.text = "$ $commissionAmount"
                tvSendingFee.text = "$ $shipmentAmount"
                tvTaxFee.text = "$ $customsAmount"
                // The total is built from the same rounded parts that are shown, and the sum goes
                // through round(2) again.
                totalPrice = (it.data!!.totalAmount.round(2) + it.data!!.commissionAmount.round(2) +
                        it.data!!.shipmentAmount.round(2) + it.data!!.customsAmount.round(2)).round(2)
                tvTotal.text = "$ $totalPrice"

                // A new listener replaces the old one on every calculation response, while isUp
                // carries over between them.
                rlPaymentInfo.setOnClickListener {
                    // Touches stay blocked for animationSpeed + 50, which is 400 ms, so a second
                    // tap cannot start a slide before the current one ends.
                    window.setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    )
                    Handler().postDelayed({
                        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                    }, animationSpeed + 50)

                    if (isUp) {
                        llInfo.slideDown()
                    } else {
                        llInfo.slideUp()
                    }
                    // The state flips after the slide starts, and the arrow turns 180 degrees on
                    // every toggle.
                    isUp = !isUp
                    ivArrow.animate().rotationBy(180F)
                }

            } ?: run {
                println("nil")
            }
        })

        viewModel.calculateError.observe(this, { errorResponse ->
            errorResponse?.let {
                println("calculateError.observe")
                // Without calculated fees there is nothing valid to send, so continue is disabled.
                rlContinue.isEnabled = false
            }
        })

        viewModel.sendTrStatusLiveData.observe(this, { response ->
            response?.let {
                goToPaymentActivity()
            }
        })

        viewModel.sendTrStatusError.observe(this, { errorResponse ->
            errorResponse?.let {
                println("sendTrStatusError.observe")
            }
        })
    }

    private fun View.slideDown() {
        // Moves the view from one height above its place back down to rest. fillAfter keeps the
        // end position, and the background is hidden once the slide has had time to finish.
        TranslateAnimation(0f, 0f, ((height) * -1).toFloat(), 0f).apply {
            duration = animationSpeed
            fillAfter = true
            startAnimation(this)
        }
        Handler().postDelayed({
            viewBg.gone()
        }, animationSpeed)
    }

    private fun View.slideUp() {
        // The background is shown first. The view then slides up by its own height and stays there
        // because of fillAfter.
        viewBg.visible()
        TranslateAnimation(0f, 0f, 0f, ((height) * -1).toFloat()).apply {
            duration = animationSpeed
            fillAfter = true
            startAnimation(this)
        }
    }
}
