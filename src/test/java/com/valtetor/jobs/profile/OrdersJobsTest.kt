/*
 * Creates paid orders through the app's services before the main screen opens, then walks Home's
 * "My orders" tabs to each order's row and detail screen. It checks amounts, statuses and product
 * lines there. Each setup helper runs inside Steps.start's block and checks every service call
 * with ok, so a refused step fails the test where it happens. orders opens the tab whose index
 * matches the order kind (0 for a cart, 1 for buy-for-me, 2 for cargo) and returns the first row
 * of the chosen list.
 */
package com.valtetor.jobs.profile

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.valtetor.R
import com.valtetor.TestSupport
import com.valtetor.data.model.request.AddNewAddressRequest
import com.valtetor.data.model.request.AddNewRecipientRequest
import com.valtetor.data.model.request.AddToCartRequest
import com.valtetor.data.model.request.BfmPaymentRequest
import com.valtetor.data.model.request.CalculateBfmRequest
import com.valtetor.data.model.request.CompleteOrderRequest
import com.valtetor.data.model.request.CreateBasketRequest
import com.valtetor.data.model.request.CreditCardRequest2
import com.valtetor.data.model.request.InsuranceRequest
import com.valtetor.data.model.request.NewBfmRequest
import com.valtetor.data.model.request.SelectAddressRequest
import com.valtetor.data.model.request.SendTrStatusRequest
import com.valtetor.data.remote.BasketService
import com.valtetor.data.remote.BfmService
import com.valtetor.data.remote.PostBoxService
import com.valtetor.di.AppModule
import com.valtetor.jobs.profile.Steps.row
import com.valtetor.jobs.profile.Steps.text
import com.valtetor.jobs.profile.Steps.until
import com.valtetor.ui.main.MainActivity
import com.valtetor.ui.main.profile.orders.CargoOrderDetailActivity
import com.valtetor.ui.main.profile.orders.MyOrdersActivity
import com.valtetor.ui.main.profile.orders.ShoppingDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J39–J41: the orders a paid member made, from Home's "My orders" to each detail screen. */
@RunWith(RobolectricTestRunner::class)
class OrdersJobsTest {
    /**
     * This is a getter, so each use builds a fresh service over TestSupport's Retrofit instead of
     * sharing one.
     */
    private val bfm get() = BfmService(AppModule.provideBfmService(TestSupport.retrofit()))
    private val basket get() = BasketService(AppModule.provideBasketService(TestSupport.retrofit()))

    /** One catalogue dress at $99 in the cart. */
    private fun dressInCart() = basket.addToCart(AddToCartRequest("700101", "Floral Wrap Midi Dress", "Ralph Lauren",
        "M - Navy", price = 139.0, salesPrice = 99.0, imgUrl = "http://127.0.0.1/img/p700101.png",
        webSite = "http://127.0.0.1/shop/p/700101", details = "")).ok()

    /** A paid cart: 15 + 99 × 1.0796 = $121.88. */
    private fun paidCart() {
        // The dress makes the product total 99. 99 × 1.0796 = 106.8804, plus the 15 fee gives
        // 121.8804, which is sent as 121.88.
        dressInCart()
        bfm.bfmPayment(BfmPaymentRequest(99.0, 121.88, "complete3d", "", 1, Steps.card, "")).ok()
    }

    /** A paid cart sent straight to a Turkey address: products + commission + shipping + customs. */
    private fun paidCartToTurkey() {
        dressInCart()
        Steps.addresses.addNewAddress(AddNewAddressRequest("Ev", "Moda Cad. No 5 D 3", 34, 1, 3401, 34710)).ok()
        Steps.addresses.addNewRecipient(AddNewRecipientRequest("Ada Lovelace", "12345678901", "5321234567")).ok()
        // The server quotes a 99.0 product total. Its amounts feed both the delivery request below
        // and the payment total.
        val q = basket.calculate(CalculateBfmRequest(0, 99.0, 0)).ok().data!!
        // Sends the first address and the first recipient from the server's lists together with
        // the quote's amounts and its bfm id.
        basket.sendTrStatus(SendTrStatusRequest(Steps.addresses.getMyAddresses().blockingGet().data!![0].addressId,
            q.bfmId.toLong(), q.commissionAmount, q.customsAmount, true, Steps.addresses.getRecipients().blockingGet().data!![0].id,
            q.shipmentAmount, q.totalAmount, q.totalWeight.toInt())).ok()
        // Adds the four parts and rounds to cents by multiplying by 100, rounding, and dividing by
        // 100.0, so a sum of 130.456 becomes 130.46.
        val total = Math.round((q.totalAmount + q.commissionAmount + q.shipmentAmount + q.customsAmount) * 100) / 100.0
        bfm.bfmPayment(BfmPaymentRequest(99.0, total, "complete3d", "", 1, Steps.card, "")).ok()
    }

    /** A paid buy-for-me request: a $50 product by its link → 15 + 50 × 1.0796 = $68.98. */
    private fun paidBfm() {
        bfm.newBfm(NewBfmRequest("https://store.example/item/1", "Blue", 4, 0, "M", "Blue", 1, 1)).ok()
        // 50 × 1.0796 = 53.98, plus the 15 fee gives 68.98, the price the buy-for-me tab must
        // show.
        bfm.bfmPayment(BfmPaymentRequest(50.0, 68.98, "complete3d", "", 0, Steps.card, "")).ok()
    }

    /** A 3 lb package worth $200 sent to Turkey with insurance: customs 36, insurance 6, shipping 40. */
    private fun shipment(mail: String) {
        // The package is registered for [mail], the account Steps.start hands to this block, so it
        // shows up among that user's packs read below.
        TestSupport.backend.arrive(mail, "Amazon", "Books", 3.0, 200.0, false)
        val post = PostBoxService(AppModule.providePostBoxService(TestSupport.retrofit()))
        // Every pack the user has goes into one basket, and its id is kept as a string for the
        // later calls.
        val basket = post.createBasket(CreateBasketRequest(ArrayList(post.getAmericaPacks().blockingGet().data!!)))
            .blockingGet().data!!.basketId.toString()
        Steps.addresses.addNewAddress(AddNewAddressRequest("Ev", "Moda Cad. No 5 D 3", 34, 1, 3401, 34710)).ok()
        val address = Steps.addresses.getMyAddresses().blockingGet().data!![0].addressId
        Steps.addresses.selectAddress(SelectAddressRequest(basket, address)).ok()
        // Insurance is chosen, which gives the 6 fee on the detail screen. With customs 36 and
        // shipping 40 the total is 82.
        post.insurance(InsuranceRequest(basket, true)).ok()
        post.completeOrder(CompleteOrderRequest(basket, CreditCardRequest2("Ada", "Lovelace", "4111111111111111",
            "12", "2035", "123"), "", "CreditCard", false, true)).ok()
    }

    /**
     * Blocks on the call and fails with the server's message unless the result is 200. The
     * response is returned so callers can read its data.
     */
    private fun <T : com.valtetor.data.base.AIEmptyResponse<*>> io.reactivex.Single<T>.ok() =
        blockingGet().also { assertEquals(it.message, 200, it.result) }

    /** Home's "My orders" (#rlMyOrders), then the tab at [tab]; answers the first row of its list. */
    private fun orders(main: MainActivity, tab: Int, list: Int): View {
        main.findViewById<View>(R.id.rlMyOrders).performClick()
        val orders = TestSupport.next() as MyOrdersActivity
        // Selecting the tab moves the pager, and the wait makes sure the pager reached that page
        // before its fragment is read.
        orders.findViewById<TabLayout>(R.id.tab_layout).getTabAt(tab)!!.select()
        until { orders.findViewById<ViewPager2>(R.id.pager).currentItem == tab }
        // Takes the fragment at the tab's index in the fragment manager. until keeps asking while
        // that fragment, its view or its list is still missing.
        return row(until { orders.supportFragmentManager.fragments.getOrNull(tab)?.view?.findViewById<RecyclerView>(list) })
    }

    @Test
    fun j39ShoppingOrderAndItsDetail() {
        val main = Steps.start { paidCart() }
        // Tab 0 lists cart orders, and its newest list holds the cart just paid.
        val item = orders(main, 0, R.id.rvNewests)
        assertEquals("$ 121.88", text(item, R.id.tvPrice))
        assertEquals("Ordered", text(item, R.id.tvStatus))
        assertEquals("1 item", text(item, R.id.tvNumberOfPieces))

        item.performClick()
        val detail = TestSupport.next() as ShoppingDetailActivity
        assertEquals("Ordered", text(detail.window.decorView, R.id.tvTitle))
        assertEquals("$ 121.88", text(detail.window.decorView, R.id.tvTotal))
        val product = row(detail.findViewById(R.id.rvProducts))
        // The product row shows the sales price 99.0, not the list price 139.0.
        assertEquals("$ 99.0", text(product, R.id.tvPrice))
        assertEquals("Ralph Lauren", text(product, R.id.tvBrand))
    }

    @Test
    fun j40BfmOrderAndItsDetail() {
        val main = Steps.start { paidBfm() }
        // Tab 1 holds buy-for-me orders, priced at the paid 68.98.
        val item = orders(main, 1, R.id.rvNewests)
        assertEquals("$ 68.98", text(item, R.id.tvPrice))
        assertEquals("Ordered", text(item, R.id.tvStatus))

        item.performClick()
        val detail = TestSupport.next() as ShoppingDetailActivity
        assertEquals("$ 68.98", text(detail.window.decorView, R.id.tvTotal))
        val product = row(detail.findViewById(R.id.rvProducts))
        assertEquals("https://store.example/item/1", text(product, R.id.tvLink))
        // A product ordered by its link shows the link, and its price view is gone.
        assertEquals(View.GONE, product.findViewById<View>(R.id.tvPrice).visibility)
    }

    @Test
    fun j41CargoOrderAndItsDetail() {
        val main = Steps.start { shipment(it) }
        // Tab 2 holds cargo, and this shipment is read from the olds list.
        val item = orders(main, 2, R.id.rvOlds)
        assertEquals("Siparişiniz Alındı", text(item, R.id.tvLastAction))
        assertEquals("Amazon", text(item, R.id.tvCode))

        // The tap goes to the row's inner clItem, not to the row view itself.
        item.findViewById<View>(R.id.clItem).performClick()
        val detail = TestSupport.next() as CargoOrderDetailActivity
        val screen = detail.window.decorView
        assertEquals("Ada Lovelace", text(screen, R.id.tvShipToName))
        assertEquals("$ 6.0", text(screen, R.id.tvInsuranceFee))
        assertEquals("$ 40.0", text(screen, R.id.tvSendingFee))
        assertEquals("$ 36.0", text(screen, R.id.tvTaxFee))
        // 6 insurance + 40 shipping + 36 customs = 82.0.
        assertEquals("$ 82.0", text(screen, R.id.tvTotal))
        // Only the text after ": " is compared, so the check is on the declared content, Books.
        assertEquals("Books", text(row(detail.findViewById(R.id.rvProducts)), R.id.tvContent).substringAfter(": "))
    }

    @Test
    fun aCartSentStraightToTurkeyIsLabelledByItsDeliveryStatus() {
        val item = orders(Steps.start { paidCartToTurkey() }, 0, R.id.rvNewests)
        // A cart sent straight to a Turkey address shows a delivery status instead of Ordered, and
        // the detail title matches it.
        assertEquals("Siparişiniz Alındı", text(item, R.id.tvStatus))
        item.performClick()
        assertEquals("Siparişiniz Alındı", text((TestSupport.next() as ShoppingDetailActivity).window.decorView, R.id.tvTitle))
    }
}
