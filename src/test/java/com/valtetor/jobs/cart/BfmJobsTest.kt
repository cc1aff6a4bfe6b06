/*
 * Runs the buy-for-me flow from a cold start as a paid member and checks both the screens and what
 * the test backend stored. openBfm signs a user up, sends any given requests straight through
 * BfmService, then goes through Splash, Main and the #ibBfm button. With no requests the tests get
 * BfmActivity; with some they get CompleteBfmActivity, whose steps replace one another in
 * R.id.container. The small extensions find the current step, bind list rows and find bottom
 * sheets. Each asynchronous result is polled with waitFor before it is read.
 */
package com.valtetor.jobs.cart

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.valtetor.R
import com.valtetor.TestSupport
import com.valtetor.Waits
import com.valtetor.Waits.waitFor
import com.valtetor.bottomsheet.common.SuccessBottomSheet
import com.valtetor.bottomsheet.common.TwoButtonBottomSheet
import com.valtetor.bottomsheet.main.bfm.BfmProductEditBottomSheet
import com.valtetor.data.model.request.NewBfmRequest
import com.valtetor.data.remote.BfmService
import com.valtetor.di.AppModule
import com.valtetor.ui.login.SplashActivity
import com.valtetor.ui.main.MainActivity
import com.valtetor.ui.main.bfm.BfmActivity
import com.valtetor.ui.main.bfm.BfmListFragment
import com.valtetor.ui.main.bfm.BfmPaymentFragment
import com.valtetor.ui.main.bfm.BfmPricesFragment
import com.valtetor.ui.main.bfm.BfmSuccessFragment
import com.valtetor.ui.main.bfm.CompleteBfmActivity
import com.valtetor.ui.main.profile.orders.MyOrdersActivity
import com.valtetor.utils.AppPreferences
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Buy-for-me (J27-J29) from the app's start as a paid member: Main's toolbar button #ibBfm. */
@RunWith(RobolectricTestRunner::class)
class BfmJobsTest {
    /**
     * This is a getter, so each use builds a fresh service with the API setting pointed at the
     * test backend.
     */
    private val bfm get() = BfmService(AppModule.provideBfmService(TestSupport.retrofit()))

    @Before
    fun setUp() {
        // Starts the test backend and points the app at it before any activity is built.
        TestSupport.retrofit()
    }

    /** A paid member with these BFM requests already sent (as J27 sends them) opens Main and taps #ibBfm. */
    private fun openBfm(vararg links: String): android.app.Activity {
        TestSupport.newUser(paid = true)
        // The requests are sent before Splash starts, so the list already holds them when the
        // screen opens.
        links.forEach { bfm.newBfm(NewBfmRequest(it, "Mavi, 42 numara", 4, 0, "", "", 0, 0)).blockingGet() }
        TestSupport.launch(SplashActivity::class.java)
        val main = TestSupport.next() as MainActivity
        main.findViewById<View>(R.id.ibBfm).performClick()
        // Returns the activity that #ibBfm starts; callers cast it to the type they expect.
        return TestSupport.next()
    }

    /**
     * The current step is whatever fragment sits in R.id.container, or null before any is added.
     */
    private fun CompleteBfmActivity.step(): Fragment? = supportFragmentManager.findFragmentById(R.id.container)
    private fun Fragment.rows() = requireView().findViewById<RecyclerView>(R.id.rvProducts)
    /** Row i as the user sees it: scrolled into view once the list has it. */
    private fun RecyclerView.row(i: Int): View {
        waitFor("row $i") {
            // Scrolls only when the adapter already has row i but nothing is bound for it, then
            // keeps polling until a holder exists.
            if (i < adapter!!.itemCount && findViewHolderForAdapterPosition(i) == null) scrollToPosition(i)
            findViewHolderForAdapterPosition(i) != null
        }
        return findViewHolderForAdapterPosition(i)!!.itemView
    }
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.click(id: Int) = findViewById<View>(id).performClick()
    private fun View.input(id: Int) = findViewById<TextInputLayout>(id)
    /**
     * Returns the newest child fragment of type T only once its view exists, so a waitFor on it
     * cannot pass before the sheet is shown.
     */
    private inline fun <reified T : Fragment> Fragment.sheet(): T? =
        childFragmentManager.fragments.filterIsInstance<T>().lastOrNull()?.takeIf { it.view != null }

    private fun BfmListFragment.rowsShown(n: Int) =
        waitFor("$n rows") { rows().adapter!!.itemCount == n }

    /** The price field, typed by the user (the total follows only while it has focus). */
    private fun typePrice(prices: View, price: String) = prices.input(R.id.ilPrice).editText!!.apply {
        requestFocus()
        setText(price)
    }

    private fun applyPromo(prices: View, code: String) {
        prices.input(R.id.ilPromotionCode).editText!!.setText(code)
        // The discount comes back asynchronously, so callers wait for the button's text to change.
        prices.click(R.id.tvApplyPromotion)
    }

    private fun fillCard(root: View, name: String, number: String, expiry: String, cvv: String) {
        root.input(R.id.ilCardName).editText!!.setText(name)
        root.input(R.id.ilCardNumber).editText!!.setText(number)
        root.input(R.id.ilExpireDate).editText!!.setText(expiry)
        root.input(R.id.ilCvv).editText!!.setText(cvv)
        root.click(R.id.rlComplete)
    }

    @Test
    fun j27_aRequestNeedsLinkAndDetailsAndKeepsItsCargoOption() {
        val form = (openBfm() as BfmActivity).window.decorView
        form.click(R.id.rlNewBfm)
        // Submitting the empty form puts the link error and the details error on their two fields.
        assertEquals(listOf(R.string.product_link_empty_error, R.string.product_details_empty_error)
            .map { form.context.getString(it) }, listOf(R.id.ilLink, R.id.ilNote).map { form.input(it).error?.toString() })

        form.input(R.id.ilLink).editText!!.setText("https://www.amazon.com/dp/B000TEST")
        form.input(R.id.ilNote).editText!!.setText("Mavi, 42 numara, 1 adet")
        // The express cargo choice is checked at the end against the stored request.
        form.click(R.id.rlExpress)
        form.click(R.id.rlNewBfm)

        val complete = TestSupport.next() as CompleteBfmActivity
        val list = complete.step() as BfmListFragment
        list.rowsShown(1)
        assertEquals("https://www.amazon.com/dp/B000TEST", list.rows().row(0).text(R.id.tvLink))
        // One sent request leaves the user's stored bfmCount at 1.
        assertEquals(1, AppPreferences.getUserData()!!.bfmCount)
        assertEquals(3, bfm.getBfmList().blockingGet().data!![0].usaCargoOption)   // EXPRESS
    }

    @Test
    fun j28_itemsAreEditedAndDeletedAndTheLastDeletionCloses() {
        val complete = openBfm("https://shop.example/a", "https://shop.example/b") as CompleteBfmActivity
        val list = complete.step() as BfmListFragment
        list.rowsShown(2)

        list.rows().row(0).click(R.id.tvEdit)
        waitFor("edit sheet") { list.sheet<BfmProductEditBottomSheet>() != null }
        val edit = list.sheet<BfmProductEditBottomSheet>()!!.requireView()
        // The edit sheet opens on the standard cargo option of the request made in openBfm.
        assertEquals("Standart (4-7 Gün)", edit.text(R.id.etTracingType))
        edit.findViewById<TextView>(R.id.etLink).text = "https://shop.example/a2"
        // Position 2 of the dialog that opens here is stored as cargo option 2, as the check below
        // reads back.
        edit.click(R.id.etTracingType)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 2, 2)
        edit.click(R.id.rlBigButton)
        waitFor("updated") { list.sheet<SuccessBottomSheet>() != null }
        assertEquals(complete.getString(R.string.product_updated), list.sheet<SuccessBottomSheet>()!!.requireView().text(R.id.tvTitle))
        // The row changes only after the list reloads from the server, so its link is polled.
        waitFor("reloaded row") { list.rows().findViewHolderForAdapterPosition(0)?.itemView?.text(R.id.tvLink) == "https://shop.example/a2" }
        assertEquals(2, bfm.getBfmList().blockingGet().data!![0].usaCargoOption)   // TOMORROW ("Ultra")

        // The second row is deleted first, leaving one row and a bfmCount of 1.
        deleteRow(list, 1)
        list.rowsShown(1)
        assertEquals(1, AppPreferences.getUserData()!!.bfmCount)

        deleteRow(list, 0)
        // After the last deletion, the success sheet's button closes the whole activity, and the
        // server holds no request.
        list.sheet<SuccessBottomSheet>()!!.requireView().click(R.id.rlBigButton)
        assertTrue(complete.isFinishing)
        assertTrue(bfm.getBfmList().blockingGet().data!!.isEmpty())
    }

    /** Edit sheet → its delete button → the confirmation's delete button; waits for "product deleted". */
    private fun deleteRow(list: BfmListFragment, i: Int) {
        // A result sheet from the previous deletion is tapped away first, since otherwise that old
        // sheet would satisfy the closing wait.
        list.sheet<SuccessBottomSheet>()?.requireView()?.click(R.id.rlBigButton)   // OK on the previous result
        list.rows().row(i).click(R.id.tvEdit)
        waitFor("edit sheet") { list.sheet<BfmProductEditBottomSheet>() != null }
        list.sheet<BfmProductEditBottomSheet>()!!.requireView().click(R.id.btnSmall)
        waitFor("confirmation") { list.sheet<TwoButtonBottomSheet>() != null }
        list.sheet<TwoButtonBottomSheet>()!!.requireView().click(R.id.btnSmall)
        waitFor("deleted") { list.sheet<SuccessBottomSheet>() != null }
        assertEquals(list.getString(R.string.product_deleted), list.sheet<SuccessBottomSheet>()!!.requireView().text(R.id.tvTitle))
    }

    @Test
    fun j29_theOrderIsPricedWithAPromoPaidAndTheSurveyLeadsToTheOrders() {
        // Reading the lazy value starts the survey server and sets the app's survey host before
        // the app starts.
        Waits.survey
        var complete = openBfm("https://shop.example/a") as CompleteBfmActivity
        val list = complete.step() as BfmListFragment
        list.rowsShown(1)
        // The note typed on the list step is checked on the stored order at the end.
        list.requireView().findViewById<TextView>(R.id.etNote).text = "Hediye paketi"
        list.requireView().click(R.id.rlContinue)

        val prices = (complete.step() as BfmPricesFragment).requireView()
        prices.click(R.id.rlContinue)
        // Continuing with no price puts the price error on its field.
        assertEquals(complete.getString(R.string.price_empty_error), prices.input(R.id.ilPrice).error?.toString())
        typePrice(prices, "100")
        assertEquals("$ 122.96", prices.text(R.id.tvTotal))               // 15 + 100 × 1.0796
        applyPromo(prices, "HOSGELDIN10")
        waitFor("discount") { prices.text(R.id.tvApplyPromotion) == "- 10.0$" }   // 10 % of the site price
        // The promo takes 10 from 122.96, giving 112.96.
        assertEquals("$ 112.96", prices.text(R.id.tvTotal))
        prices.click(R.id.rlContinue)

        // A rotation on the payment step keeps the total, the back button and the card reading.
        complete = TestSupport.recreate(complete) as CompleteBfmActivity
        val payment = (complete.step() as BfmPaymentFragment).requireView()
        assertEquals("$ 112.96", payment.text(R.id.tvTotal))
        assertTrue(complete.findViewById<View>(R.id.ibBack).hasOnClickListeners())
        // After cardIsReadyToRead, the name field holds the signed-up user's Ada Lovelace from
        // newUser.
        complete.cardIsReadyToRead()
        assertEquals("Ada Lovelace", payment.input(R.id.ilCardName).editText!!.text.toString())
        fillCard(payment, "Ada Lovelace", "4111111111111111", "12/35", "123")
        waitFor("success") { complete.step() is BfmSuccessFragment }
        val success = complete.step()!!.requireView()
        assertEquals("$ 112.96", success.text(R.id.tvPrice))
        // Paying the order brings bfmCount back to 0.
        assertEquals(0, AppPreferences.getUserData()!!.bfmCount)
        complete.cardIsReadyToRead()     // a card held to the phone now has no form to fill

        success.click(R.id.btnOrders)
        // Submitting the survey closes the form. MyOrdersActivity then starts with page 2, and no
        // further activity is queued.
        Waits.answerSurvey(complete, "formSubmitted")        // the stand-in's form closes itself after a submit
        val orders = TestSupport.next()
        assertEquals(MyOrdersActivity::class.java, orders.javaClass)
        assertEquals(2, orders.intent.getIntExtra("page", 0))
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        assertTrue(Waits.survey.events().contains("bfm_success_android"))
        // The stored order keeps the discounted total and the note.
        val order = bfm.getBfmOrders(2).blockingGet().data!![0]
        assertEquals(112.96, order.totalAmount, 0.001)
        assertEquals("Hediye paketi", order.bfmNote)
    }

    @Test
    fun theBfmTotalFollowsThePriceAPromoNeedsItsBaseAndTheCardIsChecked() {
        val complete = openBfm("https://shop.example/a") as CompleteBfmActivity
        (complete.step() as BfmListFragment).rowsShown(1)
        (complete.step() as BfmListFragment).requireView().click(R.id.rlContinue)
        val prices = (complete.step() as BfmPricesFragment).requireView()

        typePrice(prices, "20")
        assertEquals("$ 36.59", prices.text(R.id.tvTotal))                // 15 + 20 × 1.0796
        applyPromo(prices, "INDIRIM5")
        // At a site price of 20 the code is refused with a toast, the total stays 36.59, and the
        // code field stays usable.
        waitFor("refused under $25") { ShadowToast.getTextOfLatestToast() == "INDIRIM5 yalnızca $25 ve üzeri tutarlarda geçerlidir." }
        assertEquals("$ 36.59", prices.text(R.id.tvTotal))
        assertTrue(prices.input(R.id.ilPromotionCode).isEnabled)

        typePrice(prices, "30")
        applyPromo(prices, "INDIRIM5")
        waitFor("discount") { prices.text(R.id.tvApplyPromotion) == "- 5.0$" }
        assertEquals("$ 42.39", prices.text(R.id.tvTotal))                // 15 + 30 × 1.0796 − 5
        // Once a discount is applied, the code field and its button are both disabled, so the code
        // cannot be applied twice.
        assertFalse(prices.input(R.id.ilPromotionCode).isEnabled || prices.findViewById<View>(R.id.tvApplyPromotion).isEnabled)
        prices.click(R.id.rlContinue)

        val payment = (complete.step() as BfmPaymentFragment).requireView()
        // A one-word name and twelve digits fail; only those two errors are compared.
        fillCard(payment, "Ada", "4111 1111 1111", "12/35", "123")
        assertEquals(listOf(complete.getString(R.string.card_name_empty_error), complete.getString(R.string.card_number_empty_error)),
            listOf(payment.input(R.id.ilCardName).error?.toString(), payment.input(R.id.ilCardNumber).error?.toString()))
        fillCard(payment, "Ada Lovelace", "4111 1111 1111 1111", "12/35", "123")
        waitFor("paid") { complete.step() is BfmSuccessFragment }
        // The stored order's total matches the discounted 42.39.
        assertEquals(42.39, bfm.getBfmOrders(2).blockingGet().data!![0].totalAmount, 0.001)
    }
}
