/*
 * Walks through the cart from a cold start as a paid member. fillCart adds catalogue products
 * through HomeViewModel as the home screen would, and cartTab opens Main on its cart tab once the
 * rows load. Each test then taps through CartFragment and the checkout activities, reading totals,
 * field errors, toasts and bottom sheets. TestSupport.next starts each activity the app asks for,
 * waitFor polls anything the server answers, and some tests read the stored order back through
 * BfmService.
 */
package com.valtetor.jobs.cart

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.valtetor.R
import com.valtetor.TestSupport
import com.valtetor.TestSupport.await
import com.valtetor.Waits
import com.valtetor.Waits.waitFor
import com.valtetor.bottomsheet.common.SuccessBottomSheet
import com.valtetor.bottomsheet.common.TwoButtonBottomSheet
import com.valtetor.data.model.request.AddNewAddressRequest
import com.valtetor.data.model.request.AddNewRecipientRequest
import com.valtetor.data.model.request.AddToCartRequest
import com.valtetor.data.remote.AddressService
import com.valtetor.data.remote.BasketService
import com.valtetor.data.remote.BfmService
import com.valtetor.data.remote.ShopStyleService
import com.valtetor.di.AppModule
import com.valtetor.ui.login.SplashActivity
import com.valtetor.ui.main.MainActivity
import com.valtetor.ui.main.cart.CartFragment
import com.valtetor.ui.main.cart.CartPackagingActivity
import com.valtetor.ui.main.cart.CartPaymentActivity
import com.valtetor.ui.main.cart.CartPaymentSuccessActivity
import com.valtetor.ui.main.cart.Step1SelectTurkeyOrPostboxActivity
import com.valtetor.ui.main.cart.Step2SelectAddressActivity
import com.valtetor.ui.main.cart.Step3SelectRecipientActivity
import com.valtetor.utils.AppPreferences
import com.valtetor.viewmodel.main.home.HomeViewModel
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The cart (J22-J26) from the app's start as a paid member. The cart holds the catalogue's first two
 * products, added as J18 does: 700101 at its sale price $99 and 700102 at $89.50, 1 lb each, so the
 * server's order total is 15 + 188.50 × 1.0796 = $218.50.
 */
@RunWith(RobolectricTestRunner::class)
class CartJobsTest {
    /**
     * This is a getter, so every use rebuilds the client pointed at the test backend.
     */
    private val retrofit get() = TestSupport.retrofit()

    @Before
    fun setUp() {
        // Starts the test backend and sets the API URL before any screen or service is built.
        TestSupport.retrofit()
    }

    private fun fillCart(offset: Int = 0, limit: Int = 2) {
        val home = HomeViewModel(ShopStyleService(AppModule.provideShopStyleService(retrofit)),
            BasketService(AppModule.provideBasketService(retrofit)))
        // offset and limit pick which catalogue products are added: the default takes the first
        // two, and J25 takes three from offset 4.
        home.getProducts("products?pid=x&format=json&limit=$limit&offset=$offset")
        val products = JSONObject(await(home.searchLiveData).data as String).getJSONArray("products")
        for (i in 0 until products.length()) {
            // Resetting the value first makes await wait for this product's answer instead of
            // returning the previous one at once.
            home.addToCartLiveData.value = null
            home.addToCart(products.getJSONObject(i), "M - Navy")
            await(home.addToCartLiveData)
        }
    }

    /** Splash → Main as a paid member whose cart is filled, then the bottom bar's cart tab. */
    private fun cartTab(setUp: () -> Unit = { fillCart() }): CartFragment {
        // The user is created first because the setUp lambda's requests need the stored session.
        TestSupport.newUser(paid = true)
        // The cart is filled (and for J25 an address and a recipient are stored) before Splash, so
        // Main loads them.
        setUp()
        TestSupport.launch(SplashActivity::class.java)
        val main = TestSupport.next() as MainActivity
        // Tab 2 is the cart, so the fragment in R.id.container is then cast to CartFragment.
        main.bottomBar.selectTabAt(2)
        val cart = main.supportFragmentManager.findFragmentById(R.id.container) as CartFragment
        // Rows come from the server, so the helper returns only after at least one is shown.
        waitFor("cart rows") { cart.rows().adapter!!.itemCount > 0 }
        return cart
    }

    private fun CartFragment.rows() = requireView().findViewById<RecyclerView>(R.id.rvProducts)
    /** Row i as the user sees it: scrolled into view once the list has it. */
    private fun RecyclerView.row(i: Int): View {
        waitFor("row $i") {
            // Scrolls only when the adapter has row i but no view is bound for it, and polls until
            // one is.
            if (i < adapter!!.itemCount && findViewHolderForAdapterPosition(i) == null) scrollToPosition(i)
            findViewHolderForAdapterPosition(i) != null
        }
        return findViewHolderForAdapterPosition(i)!!.itemView
    }
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.click(id: Int) = findViewById<View>(id).performClick()
    private fun CartFragment.total() = requireView().text(R.id.tvTotal)

    /**
     * Returns the newest child fragment of type T even before its view exists, so callers wait on
     * its view themselves.
     */
    private inline fun <reified T> CartFragment.sheet(): T? =
        childFragmentManager.fragments.filterIsInstance<T>().lastOrNull()

    private fun fillCard(root: View, name: String, number: String, expiry: String, cvv: String) {
        root.findViewById<TextInputLayout>(R.id.ilCardName).editText!!.setText(name)
        root.findViewById<TextInputLayout>(R.id.ilCardNumber).editText!!.setText(number)
        root.findViewById<TextInputLayout>(R.id.ilExpireDate).editText!!.setText(expiry)
        root.findViewById<TextInputLayout>(R.id.ilCvv).editText!!.setText(cvv)
        root.click(R.id.rlComplete)
    }

    private fun payValid(payment: CartPaymentActivity) =
        fillCard(payment.window.decorView, "Ada Lovelace", "4111111111111111", "12/35", "123")

    /** Cart → Step1 (US mailbox) → packaging (agreement) → payment, the plain way. */
    private fun checkoutToMailbox(cart: CartFragment): CartPaymentActivity {
        cart.requireView().click(R.id.rlBuy)
        val step1 = TestSupport.next() as Step1SelectTurkeyOrPostboxActivity
        step1.window.decorView.click(R.id.clPostbox)
        step1.window.decorView.click(R.id.rlContinue)
        val packaging = TestSupport.next() as CartPackagingActivity
        // The agreement box is ticked only after the total shows, so the packaging screen has
        // loaded its data.
        waitFor("packaging total") { packaging.window.decorView.text(R.id.tvTotal).isNotEmpty() }
        packaging.findViewById<CheckBox>(R.id.cbUserAgreement).performClick()
        packaging.window.decorView.click(R.id.rlContinue)
        return TestSupport.next() as CartPaymentActivity
    }

    /**
     * Returns null when the field shows no error, which the card-limit test uses for the fields
     * that pass.
     */
    private fun error(root: View, id: Int) = root.findViewById<TextInputLayout>(id).error?.toString()

    @Test
    fun j22_plusAndMinusChangeTheAmountAndShowTheServersTotal() {
        val cart = cartTab()
        // The first total shows 218.5 with one decimal, while after the amount changes below it
        // reads 218.50; each wait matches the exact text.
        assertEquals("$ 218.5", cart.total())

        cart.rows().row(1).click(R.id.ivPlus)
        waitFor("total after plus") { cart.total() == "$ 315.13" }       // 15 + (99 + 2 × 89.50) × 1.0796
        // The plus went to row 1, product 700102 at $89.50, whose amount now reads 2.
        assertEquals("2", cart.rows().row(1).text(R.id.tvAmount))

        cart.rows().row(1).click(R.id.ivMinus)
        waitFor("total after minus") { cart.total() == "$ 218.50" }

        // Minus at amount 1 asks to delete instead of sending 0.
        cart.rows().row(0).click(R.id.ivMinus)
        waitFor("delete prompt") { cart.sheet<TwoButtonBottomSheet>()?.view != null }
        // Row 0 stays at amount 1 while the prompt is open, and the prompt's title begins with
        // that product's name.
        assertEquals("1", cart.rows().row(0).text(R.id.tvAmount))
        assertTrue(cart.sheet<TwoButtonBottomSheet>()!!.requireView().text(R.id.tvTitle).startsWith("Floral Wrap Midi Dress"))
    }

    @Test
    fun j23_selectionModeDeletesTheCheckedProductsAndNeedsOne() {
        val cart = cartTab()
        val view = cart.requireView()
        view.click(R.id.tvDelete)
        // Idling lets the selection mode's changes reach the rows before the checkbox is used.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, cart.rows().row(0).findViewById<View>(R.id.llDelete).visibility)

        view.click(R.id.rlDelete)
        // Delete with nothing checked only shows a toast.
        assertEquals("Lütfen silmek için ürün seçiniz.", ShadowToast.getTextOfLatestToast())

        cart.rows().row(0).findViewById<CheckBox>(R.id.cbDelete).performClick()
        view.click(R.id.rlDelete)
        waitFor("confirm sheet") { cart.sheet<TwoButtonBottomSheet>()?.view != null }
        // The confirmation's small button is the one that deletes.
        cart.sheet<TwoButtonBottomSheet>()!!.requireView().click(R.id.btnSmall)

        // Waits for both the success sheet and the reloaded one-row list.
        waitFor("product deleted") { cart.sheet<SuccessBottomSheet>()?.view != null && cart.rows().adapter!!.itemCount == 1 }
        assertEquals(cart.getString(R.string.product_deleted), cart.sheet<SuccessBottomSheet>()!!.requireView().text(R.id.tvTitle))
        // The row left is 700102 at $89.5, so the checked row 0 was 700101, and selection mode has
        // ended.
        assertEquals("$89.5", cart.rows().row(0).text(R.id.tvPrice))
        assertEquals(View.GONE, view.findViewById<View>(R.id.rlDelete).visibility)
    }

    @Test
    fun j24_checkoutToTheUsMailboxPaysAndTheSurveyLeadsHome() {
        // Reading Waits.survey starts the survey server and sets its host before the app does
        // anything.
        Waits.survey
        val cart = cartTab()
        cart.requireView().click(R.id.rlBuy)
        val step1 = TestSupport.next() as Step1SelectTurkeyOrPostboxActivity
        step1.window.decorView.click(R.id.rlContinue)
        // Continuing before choosing a destination only shows a toast.
        assertEquals("Lütfen siparişinizin nereye gönderileceğini seçiniz.", ShadowToast.getTextOfLatestToast())
        step1.window.decorView.click(R.id.clPostbox)
        step1.window.decorView.click(R.id.rlContinue)

        val packaging = TestSupport.next() as CartPackagingActivity
        waitFor("packaging total") { packaging.window.decorView.text(R.id.tvTotal) == "$ 218.5" }
        packaging.window.decorView.click(R.id.rlContinue)
        // Continuing without ticking the agreement only shows a toast.
        assertEquals(packaging.getString(R.string.please_check_user_agreement), ShadowToast.getTextOfLatestToast())
        // This delivery note is checked on the stored order at the end.
        packaging.findViewById<TextView>(R.id.etNote).text = "Kapıya bırakın"
        packaging.findViewById<CheckBox>(R.id.cbUserAgreement).performClick()
        packaging.window.decorView.click(R.id.rlContinue)

        val payment = TestSupport.next() as CartPaymentActivity
        val form = payment.window.decorView
        assertEquals("$ 218.5", form.text(R.id.tvTotal))
        // With all four fields empty, all four errors show, in form order.
        fillCard(form, "", "", "", "")
        assertEquals(listOf(R.string.card_name_empty_error, R.string.card_number_empty_error,
            R.string.card_expire_date_empty_error, R.string.card_cvv_empty_error).map { payment.getString(it) },
            listOf(R.id.ilCardName, R.id.ilCardNumber, R.id.ilExpireDate, R.id.ilCvv).map { error(form, it) })
        payValid(payment)

        val success = TestSupport.next() as CartPaymentSuccessActivity
        assertEquals("$ 218.5", success.window.decorView.text(R.id.tvTotal))
        // The success screen lists both bought products once they load.
        waitFor("bought items") { success.findViewById<RecyclerView>(R.id.rvProducts).adapter!!.itemCount == 2 }
        success.window.decorView.click(R.id.rlContinue)
        // The default closeForm closes the survey, after which the app returns to Main and
        // finishes the success screen.
        Waits.answerSurvey(success)
        assertEquals(MainActivity::class.java, TestSupport.next().javaClass)
        assertTrue(success.isFinishing)
        assertTrue(Waits.survey.events().contains("shopping_success_android"))
        // Page 1 of the order history holds the cart order, with the packaging note.
        val history = BfmService(AppModule.provideBfmService(retrofit)).getBfmOrders(1).blockingGet().data!!
        assertEquals("Kapıya bırakın", history[0].bfmNote)
    }

    @Test
    fun j25_checkoutStraightToTurkeyAddsTheFeesAndPays() {
        val cart = cartTab {
            // Adds three products from offset 4 plus one address and one recipient, so steps 2 and
            // 3 have something to pick.
            fillCart(offset = 4, limit = 3)
            val addresses = AddressService(AppModule.provideAddressService(retrofit))
            addresses.addNewAddress(AddNewAddressRequest("Ev", "Moda Cad. No 5 D 3", 34, 1, 3401, 34710)).blockingGet()
            addresses.addNewRecipient(AddNewRecipientRequest("Grace Hopper", "12345678901", "5551234567")).blockingGet()
        }
        cart.requireView().click(R.id.rlBuy)
        val step1 = TestSupport.next() as Step1SelectTurkeyOrPostboxActivity
        step1.window.decorView.click(R.id.clTurkey)
        step1.window.decorView.click(R.id.rlContinue)

        val step2 = TestSupport.next() as Step2SelectAddressActivity
        val addresses = step2.findViewById<RecyclerView>(R.id.rvTurkeyAddresses)
        waitFor("addresses") { addresses.adapter!!.itemCount > 0 }
        // Continuing with no address picked shows a toast; tapping a row's clAddress picks it.
        step2.window.decorView.click(R.id.rlContinue)
        assertEquals(step2.getString(R.string.please_select_address), ShadowToast.getTextOfLatestToast())
        addresses.row(0).click(R.id.clAddress)
        step2.window.decorView.click(R.id.rlContinue)

        val step3 = TestSupport.next() as Step3SelectRecipientActivity
        val recipients = step3.findViewById<RecyclerView>(R.id.rvTurkeyAddresses)
        waitFor("recipients") { recipients.adapter!!.itemCount > 0 }
        // The recipient step makes the same toast check before a row's llTop is tapped.
        step3.window.decorView.click(R.id.rlContinue)
        assertEquals(step3.getString(R.string.please_select_recipient), ShadowToast.getTextOfLatestToast())
        recipients.row(0).click(R.id.llTop)
        step3.window.decorView.click(R.id.rlContinue)

        // bfm/calculate: products 84 + 39.50 + 69 = 192.50, commission 222.82 − 192.50, cargo for 3 lb
        // max(28, 22 + 6 × 3), customs 18 % of 192.50 (above $150); as doubles the four add up to 297.46999999999997.
        val packaging = TestSupport.next() as CartPackagingActivity
        val fees = packaging.window.decorView
        waitFor("fees") { fees.text(R.id.tvTotal).isNotEmpty() }
        // The fees are read from the packaging screen in the order products, process, sending,
        // tax, total, and the total is shown to two decimals.
        assertEquals(listOf("$ 192.5", "$ 30.32", "$ 40.0", "$ 34.65", "$ 297.47"),
            listOf(R.id.tvProductsFee, R.id.tvProcessFee, R.id.tvSendingFee, R.id.tvTaxFee, R.id.tvTotal).map { fees.text(it) })
        packaging.findViewById<CheckBox>(R.id.cbUserAgreement).performClick()
        fees.click(R.id.rlContinue)

        val payment = TestSupport.next() as CartPaymentActivity
        // The payment screen carries over both the total and the sending fee.
        assertEquals("$ 297.47", payment.window.decorView.text(R.id.tvTotal))
        assertEquals("$ 40.0", payment.window.decorView.text(R.id.tvSendingFee))
        payValid(payment)
        val success = TestSupport.next() as CartPaymentSuccessActivity
        assertEquals("$ 297.47", success.window.decorView.text(R.id.tvTotal))
        val order = BfmService(AppModule.provideBfmService(retrofit)).getBfmOrders(1).blockingGet().data!![0]
        assertEquals(297.47, order.totalAmount, 0.001)
        // The stored order is marked as sent straight to Turkey.
        assertTrue(order.productList[0].directTrInfo.isDirectTr)
    }

    @Test
    fun j26_aPromoCodeLowersTheCartPaymentOnceAndAnExpiredOneIsRefused() {
        val payment = checkoutToMailbox(cartTab())
        val form = payment.window.decorView
        val code = payment.findViewById<TextInputLayout>(R.id.ilPromotionCode)

        // An expired code shows a toast and leaves the total unchanged.
        code.editText!!.setText("ESKI2020")
        form.click(R.id.tvApplyPromotion)
        waitFor("expired code refused") { ShadowToast.getTextOfLatestToast() == "Bu promosyon kodunun süresi dolmuş." }
        assertEquals("$ 218.5", form.text(R.id.tvTotal))

        code.editText!!.setText("INDIRIM5")
        form.click(R.id.tvApplyPromotion)
        waitFor("discount") { form.text(R.id.tvApplyPromotion) == "- 5.0$" }
        // 218.5 − 5 gives 213.5, and with both the field and its button disabled the code cannot
        // be applied again.
        assertEquals("$ 213.5", form.text(R.id.tvTotal))
        assertFalse(code.isEnabled || form.findViewById<View>(R.id.tvApplyPromotion).isEnabled)

        payValid(payment)
        val success = TestSupport.next() as CartPaymentSuccessActivity
        // The success screen shows the discounted total that was charged.
        assertEquals("$ 213.5", success.window.decorView.text(R.id.tvTotal))
    }

    @Test
    fun cardChecksAtTheirLimitsAndTheBanksRefusalKeepThePaymentScreen() {
        val payment = checkoutToMailbox(cartTab())
        val form = payment.window.decorView
        // A trailing space leaves one word; 15 digits are enough; MM/Y is too short; 2 CVV digits too few.
        fillCard(form, "Ada ", "411111111111111", "12/3", "12")
        // The card number's error is null, so 15 digits pass while the other three fields fail.
        assertEquals(listOf(payment.getString(R.string.card_name_empty_error), null,
            payment.getString(R.string.card_expire_date_empty_error), payment.getString(R.string.card_cvv_empty_error)),
            listOf(R.id.ilCardName, R.id.ilCardNumber, R.id.ilExpireDate, R.id.ilCvv).map { error(form, it) })

        fillCard(form, "Ada Lovelace", "4000123412340000", "12/35", "123")
        // The refusal arrives as a toast. No field gets an error and no activity starts, so the
        // payment screen stays open.
        waitFor("refusal") { ShadowToast.getTextOfLatestToast() == "Ödeme bankanız tarafından reddedildi." }
        assertNull(error(form, R.id.ilCardNumber))
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        assertFalse(payment.isFinishing)
    }

    @Test
    fun aProductWithoutWeightSkipsTheTurkeyChoiceUntilItIsRemoved() {
        val cart = cartTab {
            fillCart()
            // A product added straight through BasketService, which per the test's name has no
            // weight, sits in the cart as a third row.
            BasketService(AppModule.provideBasketService(retrofit)).addToCart(AddToCartRequest("unlisted-1",
                "Hand-made Vase", "Etsy", "", price = 40.0, salesPrice = 40.0, imgUrl = "",
                webSite = "http://127.0.0.1/shop/unlisted-1", details = "")).blockingGet()
        }
        waitFor("three rows") { cart.rows().adapter!!.itemCount == 3 }
        cart.requireView().click(R.id.rlBuy)
        // With it in the cart, Buy skips Step1 and opens packaging directly.
        assertEquals(CartPackagingActivity::class.java, TestSupport.next().javaClass)

        // Minus at amount 1 on that third row prompts for deletion, and the small button confirms
        // it.
        cart.rows().row(2).click(R.id.ivMinus)
        waitFor("delete prompt") { cart.sheet<TwoButtonBottomSheet>()?.view != null }
        cart.sheet<TwoButtonBottomSheet>()!!.requireView().click(R.id.btnSmall)
        waitFor("two rows") { cart.rows().adapter!!.itemCount == 2 }
        cart.requireView().click(R.id.rlBuy)
        // With only the two catalogue products left, Buy goes to Step1 again.
        assertEquals(Step1SelectTurkeyOrPostboxActivity::class.java, TestSupport.next().javaClass)
    }

    @Test
    fun anExpiredSessionOnTheCartTabShowsTheLoginPopup() {
        TestSupport.newUser(paid = true)
        TestSupport.launch(SplashActivity::class.java)
        val main = TestSupport.next() as MainActivity
        // The stored token is swapped after Main has opened, so the cart tab's request is made
        // with a session the backend does not accept.
        AppPreferences.setToken("Bearer expired")
        main.bottomBar.selectTabAt(2)
        waitFor("login popup") {
            main.supportFragmentManager.fragments.filterIsInstance<TwoButtonBottomSheet>().lastOrNull()?.view != null
        }
        val popup = main.supportFragmentManager.fragments.filterIsInstance<TwoButtonBottomSheet>().last().requireView()
        // The popup's title is the please_register text.
        assertEquals(main.getString(R.string.please_register), popup.text(R.id.tvTitle))
    }
}
