/*
 * Drives the post box screens of a paid user end to end with Robolectric. Each test starts the app
 * from its splash screen, moves through the expected-package, US mailbox, ship-to-Turkey and
 * sent-list pages by clicking views, and checks both what the screens show and what the backend
 * reports afterwards. Setup that is not under test goes straight through PostBoxService and
 * AddressService, and TestSupport.backend puts packages into the user's mailbox. The private steps
 * at the end chain in a fixed order: startShipment, then chooseAddress, then packaging, with
 * toPayment running all three. Every wait goes through until, which idles the main looper and
 * polls a probe until it returns non-null.
 */
package com.valtetor.jobs.postbox

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.textfield.TextInputLayout
import com.valtetor.R
import com.valtetor.TestSupport
import com.valtetor.bottomsheet.common.ShowInfoBottomSheet
import com.valtetor.bottomsheet.common.SuccessBottomSheet
import com.valtetor.bottomsheet.common.TwoButtonBottomSheet
import com.valtetor.bottomsheet.main.postbox.AmericaPackDetailsBottomSheet
import com.valtetor.bottomsheet.main.postbox.ExpectedPackDetailsBottomSheet
import com.valtetor.data.model.request.AddNewAddressRequest
import com.valtetor.data.model.request.AddNewRecipientRequest
import com.valtetor.data.model.request.CompleteOrderRequest
import com.valtetor.data.model.request.CreateBasketRequest
import com.valtetor.data.model.request.CreatePackRequest
import com.valtetor.data.model.request.CreditCardRequest2
import com.valtetor.data.model.request.SelectAddressRequest
import com.valtetor.data.remote.AddressService
import com.valtetor.data.remote.PostBoxService
import com.valtetor.di.AppModule
import com.valtetor.ui.login.SplashActivity
import com.valtetor.ui.main.MainActivity
import com.valtetor.ui.main.profile.InvoiceActivity
import com.valtetor.ui.main.postbox.AmericaFragment
import com.valtetor.ui.main.postbox.CreatePackActivity
import com.valtetor.ui.main.postbox.ExpectedFragment
import com.valtetor.ui.main.postbox.PostBoxFragment
import com.valtetor.ui.main.postbox.TurkeyFragment
import com.valtetor.ui.main.postbox.sendtoturkey.PackagingFragment
import com.valtetor.ui.main.postbox.sendtoturkey.PaymentFragment
import com.valtetor.ui.main.postbox.sendtoturkey.PricesFragment
import com.valtetor.ui.main.postbox.sendtoturkey.SelectAddressFragment
import com.valtetor.ui.main.postbox.sendtoturkey.SendToTurkeyActivity
import com.valtetor.ui.main.postbox.sendtoturkey.SuccessFragment
import com.zendatec.wisebacksdk.WiseFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubsurvey.SurveyStandIn
import java.time.Duration

/**
 * The post box tab of a paid user (J30-J38): expected packages, the US mailbox, shipping to Turkey
 * and tracking, from the app's start against the stand-in backend; then the rules they rest on.
 * A phone-sized screen: on Robolectric's default 470 dp the packaging step leaves its list no height.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class PostBoxTest {
    /**
     * Login of the user created fresh for each test in setUp; backend.arrive needs it to put
     * packages into that user's mailbox.
     */
    private lateinit var mail: String
    /**
     * Set only by mainScreen. onTop pauses and resumes it, and j33 recreates it, so those calls
     * fail on this lateinit field unless mainScreen ran first.
     */
    private lateinit var main: ActivityController<MainActivity>
    /**
     * Calls the post box endpoints directly, outside the UI, to prepare state such as announced
     * packages and earlier orders, or to check what a flow stored. Built lazily, so only tests
     * that use it create it.
     */
    private val postBox by lazy { PostBoxService(AppModule.providePostBoxService(TestSupport.retrofit())) }
    /**
     * Calls the address endpoints directly, outside the UI. shippingDetails and shipOnce use it to
     * give the user an address and a recipient.
     */
    private val addresses by lazy { AddressService(AppModule.provideAddressService(TestSupport.retrofit())) }

    /**
     * Set only by survey(). It stays null in tests that never start the survey server, which is
     * why tearDown uses a safe call.
     */
    private var survey: SurveyStandIn? = null

    @Before
    fun setUp() {
        // paid = true matters: the post box flows below are checked only for a paying user.
        mail = TestSupport.newUser(paid = true)
    }

    @After
    fun tearDown() {
        // Stops the survey server and clears the host property that survey() set, so a later test
        // in the same JVM does not pick up a stopped server.
        survey?.stop()
        System.clearProperty("valtetor.survey.host")
    }

    // ---- jobs --------------------------------------------------------------------------------------

    @Test
    fun j30AnnouncesAnExpectedPackage() {
        // Page 0 of the post box, the expected-package list.
        val expected = page<ExpectedFragment>(mainScreen(), 0)
        // CreatePackActivity opens over MainActivity. onTop stops the main screen while the form
        // is filled and resumes it afterwards, and that resume is what makes the list reload
        // before the row below is read.
        onTop({ expected.click(R.id.rlAddNewOrder) }) { create: CreatePackActivity ->
            until("the merchant suggestions") { create.findViewById<AutoCompleteTextView>(R.id.etMerchant).adapter }
            // The suggestions adapter must exist before text is typed; otherwise typing into the
            // field could race its setup.
            create.findViewById<EditText>(R.id.etMerchant).setText("Examplemart")
            create.findViewById<EditText>(R.id.etLink).setText("https://examplemart.example/p/1")
            create.findViewById<View>(R.id.rlCreatePack).performClick()
            // The activity finishing is the only sign that the create call succeeded.
            until("the pack to be created") { create.takeIf { it.isFinishing } }
        }
        assertEquals("Alışveriş oluşturuldu.", ShadowToast.getTextOfLatestToast())
        val row = row(expected.list(R.id.rvWaitingPacks), 0)
        assertEquals("Examplemart", row.text(R.id.tvBrand))
        // A new package has no tracking yet, so its tracking prompt shows. In j31 the same view
        // goes GONE once tracking is added.
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.llCargo).visibility)
    }

    @Test
    fun j31EditsAnExpectedPackageAndAddsItsTracking() {
        // The package is announced through the service, not the form, so this test covers only the
        // edit path.
        announce("Examplemart")
        val expected = page<ExpectedFragment>(mainScreen(), 0)
        val sheet = editSheet(expected)
        // Opens the shipping-company chooser as an AlertDialog. The click on position 2 below
        // picks its third entry, which the later assertion expects to read "UPS".
        sheet.requireView().findViewById<View>(R.id.etTracingCompany).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 2, 2)
        sheet.requireView().findViewById<EditText>(R.id.etTracingCode).setText("1Z999AA10123456784")
        sheet.requireView().findViewById<EditText>(R.id.etContent).setText("Shoes")
        sheet.click(R.id.rlBigButton)
        until("the update") { expected.childFragmentManager.fragments.filterIsInstance<SuccessBottomSheet>().firstOrNull() }
        // Waits until the reloaded row hides its tracking prompt, which shows the server stored
        // the tracking data.
        val row = until("the reloaded row") { row(expected.list(R.id.rvWaitingPacks), 0).takeIf { it.findViewById<View>(R.id.llCargo).visibility == View.GONE } }
        row.findViewById<View>(R.id.tvEdit).performClick()
        idle()
        // The last sheet is taken because the first edit sheet can still be held by the fragment
        // manager.
        val again = expected.childFragmentManager.fragments.filterIsInstance<ExpectedPackDetailsBottomSheet>().last()
        assertEquals("UPS", again.requireView().text(R.id.etTracingCompany))
        assertEquals("1Z999AA10123456784", again.requireView().text(R.id.etTracingCode))
        assertEquals("Shoes", again.requireView().text(R.id.etContent))
    }

    @Test
    fun j32CancelsAnExpectedPackage() {
        announce("Examplemart")
        val expected = page<ExpectedFragment>(mainScreen(), 0)
        // On the edit sheet, btnSmall asks for cancellation. It opens exactly one
        // TwoButtonBottomSheet, which single() enforces.
        editSheet(expected).click(R.id.btnSmall)
        val confirm = expected.childFragmentManager.fragments.filterIsInstance<TwoButtonBottomSheet>().single()
        // btnSmall on the confirmation confirms the cancellation.
        confirm.click(R.id.btnSmall)
        until("the empty list") { expected.requireView().findViewById<View>(R.id.llNoPackage).takeIf { it.visibility == View.VISIBLE } }
        // Besides the empty-state view, the adapter itself must hold no rows.
        assertEquals(0, expected.list(R.id.rvWaitingPacks).adapter!!.itemCount)
        assertTrue(expected.childFragmentManager.fragments.any { it is SuccessBottomSheet })
    }

    @Test
    fun j33ListsTheMailboxAndAForbiddenPackageShowsItsInfo() {
        // One announced package gives the mailbox page its "waiting for 1 package" title.
        announce("Other Shop")
        // arrive takes the login, sender, content, weight, price and a flag. The tests show the
        // flag hides the package's checkbox and makes it unselectable, the weight is shown in lbs,
        // and a zero price asks for an invoice price during packaging.
        TestSupport.backend.arrive(mail, "Examplemart", "Shoes", 2.0, 40.0, false)
        TestSupport.backend.arrive(mail, "Knife Shop", "Knife", 1.0, 20.0, true)
        val main = mainScreen()
        val expected = page<ExpectedFragment>(main, 0)
        // The mailbox page reads the expected count when it resumes, so the expected list loads first.
        until("the expected packs") { (expected.parentFragment as PostBoxFragment).expectedPackCount.takeIf { it == 1 } }
        // Page 1, the US mailbox.
        val america = page<AmericaFragment>(main, 1)
        assertEquals("You are waiting for 1 package", america.text(R.id.tvExpectedTitle))
        // Row 0 is the flagged package even though it arrived second.
        val forbidden = row(america.list(R.id.rvAmericaPacks), 0)
        assertEquals("Knife Shop", forbidden.text(R.id.tvBrand))
        // A forbidden package offers no checkbox, so it cannot be selected for shipping.
        assertEquals(View.GONE, forbidden.findViewById<View>(R.id.cbSelect).visibility)
        forbidden.findViewById<View>(R.id.clItem).performClick()
        idle()
        // Tapping a forbidden row opens an info sheet instead of the details sheet.
        assertTrue(america.childFragmentManager.fragments.any { it is ShowInfoBottomSheet })
        val shoes = row(america.list(R.id.rvAmericaPacks), 1)
        // Weight 2.0 is shown without decimals.
        assertEquals("Weight: 2 lbs", shoes.text(R.id.tvWeight))
        shoes.findViewById<View>(R.id.clItem).performClick()
        idle()
        assertTrue(america.childFragmentManager.fragments.any { it is AmericaPackDetailsBottomSheet })
        // A rotation with both sheets open: they are closed, and the post box comes back without them.
        val box = this.main.recreate().get().supportFragmentManager.fragments.filterIsInstance<PostBoxFragment>().single()
        idle()
        // The sheets live in the child managers of the pager's pages, so the check flattens one
        // level below the post box's own children.
        assertEquals(listOf<Fragment>(), box.childFragmentManager.fragments.flatMap { it.childFragmentManager.fragments })
    }

    @Test
    fun j34ShipsSelectedPackagesToTurkeyAndTheSurveyLeadsToTheSentList() {
        // Address and recipient must exist before shipping, or the address step has no row to
        // choose.
        shippingDetails()
        TestSupport.backend.arrive(mail, "Examplemart", "Shoes", 2.0, 40.0, false)
        val send = startShipment()
        val prices = chooseAddress(send)
        // The base total for one 2 lb package with no extras is $34.0, and insurance is offered at
        // $2.00.
        assertEquals("$ 34.0", prices.text(R.id.tvTotal))
        assertEquals("(\$2.00)", prices.text(R.id.tvInsurance))
        prices.click(R.id.cbInsurance)
        prices.click(R.id.cbCekul)
        prices.click(R.id.ivPlus)
        // 34 + 2 for insurance + 2 for cekul after one plus = 38, so each cekul step adds $1.
        assertEquals("$ 38.0", prices.text(R.id.tvTotal))
        prices.click(R.id.rlContinue)
        // The chosen extras carry over: packaging must show the same $38.0.
        val packaging = packaging(send, "$ 38.0")
        // The declared price 40.0 from arrive fills the invoice price of the product row.
        assertEquals("40.0", row(packaging.list(R.id.rvProducts), 0).findViewById<TextInputLayout>(R.id.ilPrice).editText!!.text.toString())
        packaging.requireView().findViewById<TextInputLayout>(R.id.ilNote).editText!!.setText("Kapıya bırakın")
        packaging.click(R.id.rlContinue)
        val payment = step<PaymentFragment>(send)
        assertEquals("$ 38.0", payment.text(R.id.tvTotal))
        pay(payment)
        val success = step<SuccessFragment>(send)
        assertEquals("$ 38.0", success.text(R.id.tvTotal))
        // Exactly one Turkey order must exist afterwards, carrying the note typed during
        // packaging.
        val order = postBox.getTurkeyPacks().blockingGet().data!!.single()
        assertEquals("Kapıya bırakın", order.note)
        // Shipped packages leave the US mailbox.
        assertTrue(postBox.getAmericaPacks().blockingGet().data!!.isEmpty())

        // The survey server and its host property must be set before the success screen's button
        // starts the survey.
        val survey = survey()
        success.click(R.id.btnGoToTurkey)
        val form = until("the survey form") {
            // Each poll moves the main looper's clock 200 ms ahead, so posts delayed by the survey
            // code run; idle() alone runs only tasks already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            send.supportFragmentManager.fragments.filterIsInstance<WiseFragment>().firstOrNull { it.view != null }
        }
        // The success of an order is reported to the survey server under this event name.
        assertTrue(survey.events().contains("order_success_android"))
        // Closing is simulated the way the form page would do it, by calling the JavaScript
        // interface registered as "AndroidHook".
        val page = form.requireView().findViewById<WebView>(R.id.web)
        (shadowOf(page).getJavascriptInterface("AndroidHook") as WiseFragment.JSInterface).postMessage("closeForm")
        // Closing the form opens MainActivity again, on the post box page of orders sent to
        // Turkey.
        val main = TestSupport.next() as MainActivity
        val box = main.supportFragmentManager.fragments.filterIsInstance<PostBoxFragment>().single()
        // Pager page 2 is the sent list.
        assertEquals(2, box.requireView().findViewById<ViewPager2>(R.id.pager).currentItem)
        val turkey = until("the sent list") { box.childFragmentManager.fragments.filterIsInstance<TurkeyFragment>().firstOrNull { it.view != null } }
        // The sent row shows the order id in its sender view.
        assertEquals(order.orderID.toString(), row(turkey.list(R.id.rvTurkeyPacks), 0).text(R.id.tvSender))
    }

    @Test
    fun j35UsesTheAwardOfTheFirstShipmentOnTheNextOne() {
        shippingDetails()
        // The first shipment earns the award used on the second shipment.
        shipOnce("Book Shop")
        TestSupport.backend.arrive(mail, "Examplemart", "Shoes", 2.0, 40.0, false)
        val send = startShipment()
        val prices = chooseAddress(send)
        // The award field fills in asynchronously after the prices load.
        until("the award") { prices.requireView().findViewById<TextInputLayout>(R.id.ilAward).editText!!.text.toString().takeIf { it.isNotEmpty() } }
        assertEquals("Ödül (\$5.0)", prices.requireView().findViewById<TextInputLayout>(R.id.ilAward).editText!!.text.toString())
        prices.click(R.id.tvAward)
        until("the award to be used") { prices.text(R.id.tvAward).takeIf { it == "Kullanıldı" } }
        // 34 - 5 for the award = 29, and packaging must carry the same total.
        assertEquals("$ 29.0", prices.text(R.id.tvTotal))
        prices.click(R.id.rlContinue)
        packaging(send, "$ 29.0")
    }

    @Test
    fun j36EntersTheInvoicePriceOfAPacketThatHasNone() {
        shippingDetails()
        // Price 0.0 means the package has no invoice price yet.
        TestSupport.backend.arrive(mail, "Examplemart", "Shoes", 2.0, 0.0, false)
        val send = startShipment()
        chooseAddress(send).click(R.id.rlContinue)
        val packaging = packaging(send, "$ 34.0")
        val continueButton = packaging.requireView().findViewById<View>(R.id.rlContinue)
        // Checkout stays blocked while a product lacks a price.
        assertFalse(continueButton.isClickable)
        assertEquals(View.VISIBLE, packaging.requireView().findViewById<View>(R.id.rlInvoice).visibility)
        val row = row(packaging.list(R.id.rvProducts), 0)
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.tvErrorText).visibility)
        typePrice(row, "160")
        packaging.click(R.id.rlInvoice)
        // Entering 160 raises the total from 34.0 to 62.8, a rise of 28.8, which is 18% of 160.
        until("the new total") { packaging.text(R.id.tvTotal).takeIf { it == "$ 62.8" } }
        // takeIf turns false into null; a plain Boolean probe would be non-null and end the wait
        // at once.
        until("checkout to be unblocked") { continueButton.isClickable.takeIf { it } }
    }

    @Test
    fun j37AppliesAPromoCodeOnThePayment() {
        shippingDetails()
        TestSupport.backend.arrive(mail, "Examplemart", "Shoes", 2.0, 40.0, false)
        // toPayment expects the plain $34.0 total, which fits this one package with no extras.
        val payment = toPayment()
        payment.requireView().findViewById<TextInputLayout>(R.id.ilPromotionCode).editText!!.setText("HOSGELDIN10")
        payment.click(R.id.tvApplyPromotion)
        // The discount is 3.40, 10% of 34.0, leaving 30.6.
        until("the discount") { payment.text(R.id.tvApplyPromotion).takeIf { it == "- 3.40$" } }
        assertEquals("$ 30.6", payment.text(R.id.tvTotal))
        // An applied code locks its field, so it cannot be entered twice.
        assertFalse(payment.requireView().findViewById<View>(R.id.ilPromotionCode).isEnabled)
        val send = payment.requireActivity() as SendToTurkeyActivity
        pay(payment)
        step<SuccessFragment>(send)
        // The stored order must carry the discounted amount, not the shown text only.
        assertEquals(30.6, postBox.getTurkeyPacks().blockingGet().data!!.single().paymentAmount, 0.001)
    }

    @Test
    fun j38TracksAShipmentSentToTurkey() {
        shippingDetails()
        // shipOnce returns the basket id, which the sent list shows as the order id.
        val orderId = shipOnce("Book Shop")
        val turkey = page<TurkeyFragment>(mainScreen(), 2)
        val row = row(turkey.list(R.id.rvTurkeyPacks), 0)
        assertEquals(orderId.toString(), row.text(R.id.tvSender))
        assertEquals("Book Shop", row.text(R.id.tvCode))
        // A fresh order shows its first tracking status.
        assertEquals("Siparişiniz Alındı", row.text(R.id.tvLastAction))
        row.findViewById<View>(R.id.btnCargo).performClick()
        val browser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        // The tracking link is built from the order id plus a fixed offset and is opened with
        // ACTION_VIEW outside the app.
        assertEquals("https://www.shipzip.com/TakipSonuc_SZ${900000000L + orderId}", browser.dataString)
    }

    // ---- rules -------------------------------------------------------------------------------------

    @Test
    fun expectedPackFormsRefuseMissingFields() {
        announce("Examplemart")
        val expected = page<ExpectedFragment>(mainScreen(), 0)
        // The empty create form is submitted first; both fields must show errors and the activity
        // must stay open.
        onTop({ expected.click(R.id.rlAddNewOrder) }) { create: CreatePackActivity ->
            create.findViewById<View>(R.id.rlCreatePack).performClick()
            idle()
            assertEquals(create.getString(R.string.fill_this_field), create.findViewById<TextInputLayout>(R.id.ilMerchant).error)
            assertEquals(create.getString(R.string.product_link_empty_error), create.findViewById<TextInputLayout>(R.id.ilLink).error)
            assertFalse(create.isFinishing)
            // The form is closed by hand, so onTop can resume the main screen.
            create.finish()
        }
        val sheet = editSheet(expected)
        // A cleared sender in the edit sheet must be refused with a toast.
        sheet.requireView().findViewById<EditText>(R.id.etSender).setText("")
        sheet.click(R.id.rlBigButton)
        until("the refusal") { ShadowToast.getTextOfLatestToast()?.takeIf { it == "Gönderici gerekli." } }
        // The backend still holds the old sender, so the refusal sent no update. The merchant
        // given to announce comes back as sender.
        assertEquals("Examplemart", postBox.getExpectedPacks().blockingGet().data!!.single().sender)
    }

    @Test
    fun selectionSkipsForbiddenPackagesAndNothingSelectedSendsNothing() {
        TestSupport.backend.arrive(mail, "Examplemart", "Shoes", 2.0, 40.0, false)
        TestSupport.backend.arrive(mail, "Knife Shop", "Knife", 1.0, 20.0, true)
        TestSupport.backend.arrive(mail, "Book Shop", "Book", 1.0, 10.0, false)
        val america = page<AmericaFragment>(mainScreen(), 1)
        // Waits until all three rows are laid out, so the clicks below act on a loaded list.
        row(america.list(R.id.rvAmericaPacks), 2)
        america.click(R.id.rlSendToTurkey)
        // With nothing selected, sending only shows a toast and starts no activity.
        assertEquals(america.getString(R.string.please_select_product), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity())
        america.click(R.id.btnSelectAll)
        // Select all counts 2 of the 3 packages because the flagged one is skipped.
        until("all selectable packages") { america.text(R.id.tvCount).takeIf { it == "(2)" } }
        assertEquals(america.getString(R.string.unselect_all), america.text(R.id.btnSelectAll))
        // The same button toggles: a second click clears the selection back to (0).
        america.click(R.id.btnSelectAll)
        assertEquals("(0)", america.text(R.id.tvCount))
        america.click(R.id.btnSelectAll)
        until("all selectable packages") { america.text(R.id.tvCount).takeIf { it == "(2)" } }
        america.click(R.id.rlSendToTurkey)
        val send = TestSupport.next() as SendToTurkeyActivity
        // The selected packages reach SendToTurkeyActivity as currentSelectedItems, without the
        // forbidden one.
        assertEquals(setOf("Examplemart", "Book Shop"), send.currentSelectedItems.map { it.sender }.toSet())
    }

    @Test
    fun pricesFollowEachChoiceAndOnlyTheChosenExtrasAreCharged() {
        shippingDetails()
        TestSupport.backend.arrive(mail, "Examplemart", "Shoes", 2.0, 40.0, false)
        val send = startShipment()
        val prices = chooseAddress(send)
        prices.click(R.id.cbInsurance)
        // Insurance alone: 34 + 2 = 36. The second click removes it again.
        assertEquals("$ 36.0", prices.text(R.id.tvTotal))
        prices.click(R.id.cbInsurance)
        prices.click(R.id.cbCekul)
        prices.click(R.id.ivPlus)
        prices.click(R.id.ivMinus)
        prices.click(R.id.ivMinus)
        // After one plus and two minuses the cekul amount is $1.00, not lower, so only one step is
        // charged.
        assertEquals("\$1.00", prices.text(R.id.tvCekulAmount))
        // 34 + 1 for one cekul step = 35, with no insurance.
        assertEquals("$ 35.0", prices.text(R.id.tvTotal))
        prices.click(R.id.rlContinue)
        packaging(send, "$ 35.0")
        // The activity keeps which extras were chosen: cekul on, insurance off.
        assertTrue(send.cekulChosen)
        assertFalse(send.insuranceChosen)
    }

    @Test
    fun invoicePriceErrorsAreShownAndACorrectedPriceStillUnblocksCheckout() {
        shippingDetails()
        TestSupport.backend.arrive(mail, "Examplemart", "Shoes", 2.0, 0.0, false)
        val send = startShipment()
        chooseAddress(send).click(R.id.rlContinue)
        val packaging = packaging(send, "$ 34.0")
        // A lone decimal point is no price yet: the error shows, nothing crashes.
        typePrice(row(packaging.list(R.id.rvProducts), 0), ".")
        // The row is looked up again on each use because the adapter can rebind it while text is
        // typed.
        assertEquals(View.VISIBLE, row(packaging.list(R.id.rvProducts), 0).findViewById<View>(R.id.tvErrorText).visibility)
        typePrice(row(packaging.list(R.id.rvProducts), 0), "0")
        packaging.click(R.id.rlInvoice)
        // Zero passes the field but is refused when the invoice is sent.
        until("the refusal") { ShadowToast.getTextOfLatestToast()?.takeIf { it == "Fatura tutarı 0'dan büyük olmalı." } }
        typePrice(row(packaging.list(R.id.rvProducts), 0), "40")
        packaging.click(R.id.rlInvoice)
        // A valid price sent after a refused one still unblocks checkout.
        until("checkout to be unblocked") { packaging.requireView().findViewById<View>(R.id.rlContinue).takeIf { it.isClickable } }
    }

    @Test
    fun anUnpaidInvoiceStopsThePaymentAndLeadsToTheInvoices() {
        // The flagged package arrives before the addresses and before the package being shipped;
        // with it present, payment stops on an unpaid-invoice popup.
        TestSupport.backend.arrive(mail, "Knife Shop", "Knife", 1.0, 20.0, true)
        shippingDetails()
        TestSupport.backend.arrive(mail, "Examplemart", "Shoes", 2.0, 40.0, false)
        val payment = toPayment()
        pay(payment)
        val send = payment.requireActivity() as SendToTurkeyActivity
        val popup = until("the invoices popup") { send.supportFragmentManager.fragments.filterIsInstance<ShowInfoBottomSheet>().firstOrNull { it.view != null } }
        // The popup's button leads to the invoices.
        assertTrue(popup.text(R.id.tvDetail).contains("Ödenmemiş fatura"))
        assertEquals(send.getString(R.string.my_invoices_uppercased), popup.text(R.id.tvButtonText))
        popup.click(R.id.rlBigButton)
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // The button starts InvoiceActivity while the payment step stays in the container.
        assertEquals(InvoiceActivity::class.java.name, next.component!!.className)
        assertTrue(send.supportFragmentManager.findFragmentById(R.id.container) is PaymentFragment)
    }

    @Test
    fun paymentRefusesABadCardFormAnExpiredPromoAndARefusedCard() {
        shippingDetails()
        TestSupport.backend.arrive(mail, "Examplemart", "Shoes", 2.0, 40.0, false)
        val payment = toPayment()
        val view = payment.requireView()
        view.findViewById<TextInputLayout>(R.id.ilCardName).editText!!.setText("Ada")
        // Too short a number, an incomplete expiry, a two-digit CVV and a single name: each field
        // must show its own error.
        view.findViewById<EditText>(R.id.etCardNumber).setText("4111 1111")
        view.findViewById<EditText>(R.id.etExpireDate).setText("12/3")
        view.findViewById<TextInputLayout>(R.id.ilCvv).editText!!.setText("12")
        payment.click(R.id.rlComplete)
        for (field in listOf(R.id.ilCardName, R.id.ilCardNumber, R.id.ilExpireDate, R.id.ilCvv))
            assertTrue(view.findViewById<TextInputLayout>(field).error!!.isNotEmpty())

        view.findViewById<TextInputLayout>(R.id.ilPromotionCode).editText!!.setText("ESKI2020")
        payment.click(R.id.tvApplyPromotion)
        // An expired code shows a toast, leaves its field editable and the total unchanged.
        until("the expired promo") { ShadowToast.getTextOfLatestToast()?.takeIf { it == "Bu promosyon kodunun süresi dolmuş." } }
        assertTrue(view.findViewById<View>(R.id.ilPromotionCode).isEnabled)
        assertEquals("$ 34.0", payment.text(R.id.tvTotal))

        // A well-formed number that the bank refuses; the app stays on payment and no order is
        // stored.
        pay(payment, "4111 1111 1111 0000")
        until("the bank's refusal") { ShadowToast.getTextOfLatestToast()?.takeIf { it == "Ödeme bankanız tarafından reddedildi." } }
        assertTrue(payment.requireActivity().supportFragmentManager.findFragmentById(R.id.container) is PaymentFragment)
        assertTrue(postBox.getTurkeyPacks().blockingGet().data!!.isEmpty())
    }

    @Test
    fun comingBackToThePostBoxDoesNotReplayAnAbandonedBasketOrAnEdit() {
        announce("Other Shop")
        TestSupport.backend.arrive(mail, "Examplemart", "Shoes", 2.0, 40.0, false)
        val main = mainScreen()
        val america = page<AmericaFragment>(main, 1)
        // Selects the package and opens the ship screen, then leaves it with back, so a basket is
        // abandoned.
        row(america.list(R.id.rvAmericaPacks), 0).findViewById<CheckBox>(R.id.cbSelect).performClick()
        america.click(R.id.rlSendToTurkey)
        (TestSupport.next() as SendToTurkeyActivity).findViewById<View>(R.id.ibBack).performClick()
        val expected = page<ExpectedFragment>(main, 0)
        // Saves an unchanged edit, so an edit call has run.
        editSheet(expected).click(R.id.rlBigButton)
        until("the update") { expected.childFragmentManager.fragments.filterIsInstance<SuccessBottomSheet>().firstOrNull() }
        // Leaving the post box tab and coming back must not reopen the ship screen or the edit
        // sheet.
        main.bottomBar.selectTabAt(0)
        idle()
        page<AmericaFragment>(main, 1)
        val again = page<ExpectedFragment>(main, 0)
        // No activity started again on return.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        // No sheet reopened on the expected page.
        assertTrue(again.childFragmentManager.fragments.isEmpty())
    }

    // ---- steps -------------------------------------------------------------------------------------

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Returns the first non-null value of probe. Each round runs queued main-looper tasks first,
     * then sleeps 10 ms. With the default of 10 the deadline is 10,000 ms of wall time; when it
     * passes, an AssertionError names what was awaited.
     */
    private fun <T> until(what: String, seconds: Int = 10, probe: () -> T?): T {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            idle()
            probe()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no $what within $seconds s")
    }

    /**
     * Reads a TextView's text as a String; the Fragment form reads it from the fragment's root
     * view.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Fragment.text(id: Int) = requireView().text(id)
    private fun Fragment.list(id: Int) = requireView().findViewById<RecyclerView>(id)
    /**
     * Idles after the click, so handlers posted by the click have run before the next assertion.
     */
    private fun Fragment.click(id: Int) { requireView().findViewById<View>(id).performClick(); idle() }

    /** Row i of a list, scrolled into view as the user would. */
    private fun row(list: RecyclerView, i: Int): View = until("row $i") {
        // Scrolls only once the adapter holds row i, and returns null until its view holder is
        // laid out, so until keeps polling.
        if (list.adapter!!.itemCount > i) list.scrollToPosition(i)
        list.findViewHolderForAdapterPosition(i)?.itemView
    }

    /** The app's start with the stored session of the paid user; MainActivity is kept to pause and resume it. */
    private fun mainScreen(): MainActivity {
        // SplashActivity decides where the stored session leads. Its next started intent is reused
        // to build MainActivity, so the main screen gets the same extras.
        TestSupport.launch(SplashActivity::class.java)
        val intent = until("the main screen") { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        // setup() runs create, start and resume, and the controller is kept in main for onTop and
        // recreate.
        main = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        return main.get()
    }

    /** The post box tab (bottom bar tab2), then one of its pages: 0 expected, 1 US mailbox, 2 sent to Turkey. */
    private inline fun <reified F : Fragment> page(main: MainActivity, index: Int): F {
        // Index 1 of the bottom bar is the post box tab.
        main.bottomBar.selectTabAt(1)
        val box = until("the post box") { main.supportFragmentManager.fragments.filterIsInstance<PostBoxFragment>().firstOrNull() }
        // No smooth scroll, so the page is set at once, and the wait below finds the fragment with
        // its view created.
        box.requireView().findViewById<ViewPager2>(R.id.pager).setCurrentItem(index, false)
        return until(F::class.java.simpleName) { box.childFragmentManager.fragments.filterIsInstance<F>().firstOrNull { it.view != null } }
    }

    /** [start] opens another screen over the main one, which stops until [block] is done with it, as on a device. */
    private fun <A : Activity> onTop(start: () -> Unit, block: (A) -> Any?) {
        start()
        // The cast is unchecked; the caller's type parameter must match the activity that start
        // opened.
        @Suppress("UNCHECKED_CAST") val other = TestSupport.next() as A
        main.pause().stop()
        block(other)
        // Restart and resume reload the main screen's pages, and idle lets those loads finish.
        main.restart().resume()
        idle()
    }

    private fun editSheet(expected: ExpectedFragment): ExpectedPackDetailsBottomSheet {
        // Opens the details sheet of the first expected package through its edit button.
        row(expected.list(R.id.rvWaitingPacks), 0).findViewById<View>(R.id.tvEdit).performClick()
        idle()
        return expected.childFragmentManager.fragments.filterIsInstance<ExpectedPackDetailsBottomSheet>().last()
    }

    private fun announce(merchant: String) {
        // blockingGet waits for the request, so the package exists before the screens load.
        postBox.createPack(CreatePackRequest(merchant, "", false, "https://shop.example/p/1")).blockingGet()
    }

    private inline fun <reified F : Fragment> step(send: SendToTurkeyActivity): F =
        until(F::class.java.simpleName) { send.supportFragmentManager.findFragmentById(R.id.container) as? F }

    /** A Turkey address and a recipient, through the app's address requests. */
    private fun shippingDetails() {
        // The address must exist before chooseAddress, and shipOnce selects the first one listed.
        addresses.addNewAddress(AddNewAddressRequest("Ev", "Moda Caddesi No 12 Daire 3", 34, 1, 3401, 34710)).blockingGet()
        addresses.addNewRecipient(AddNewRecipientRequest("Ada Lovelace", "12345678901", "5551234567")).blockingGet()
    }

    /** A shipment made earlier through the app's post box requests; returns its order id. */
    private fun shipOnce(sender: String): Long {
        TestSupport.backend.arrive(mail, sender, "Book", 1.0, 10.0, false)
        // The basket holds every package then in the US mailbox, not only the one that just
        // arrived.
        val basket = postBox.createBasket(CreateBasketRequest(ArrayList(postBox.getAmericaPacks().blockingGet().data!!)))
            .blockingGet().data!!.basketId.toString()
        // Selects the user's first stored address for the basket, so shippingDetails must have
        // run.
        addresses.selectAddress(SelectAddressRequest(basket, addresses.getMyAddresses().blockingGet().data!![0].addressId)).blockingGet()
        // Paying with this card completes the order without the UI.
        postBox.completeOrder(CompleteOrderRequest(basket, CreditCardRequest2("Ada", "Lovelace", "4111111111111111", "12", "2035", "123"),
            "", "CreditCard", false, false)).blockingGet()
        // The basket id doubles as the order id checked by j38.
        return basket.toLong()
    }

    /** From the main screen: checks the first selectable package and sends it (SendToTurkeyActivity opens). */
    private fun startShipment(): SendToTurkeyActivity {
        val america = page<AmericaFragment>(mainScreen(), 1)
        // Checks row 0, which in these tests is a selectable package.
        row(america.list(R.id.rvAmericaPacks), 0).findViewById<CheckBox>(R.id.cbSelect).performClick()
        america.click(R.id.rlSendToTurkey)
        return TestSupport.next() as SendToTurkeyActivity
    }

    private fun chooseAddress(send: SendToTurkeyActivity): PricesFragment {
        val address = step<SelectAddressFragment>(send)
        // Picks the first address row before continuing.
        row(address.list(R.id.rvTurkeyAddresses), 0).findViewById<View>(R.id.clAddress).performClick()
        address.click(R.id.rlContinue)
        val prices = step<PricesFragment>(send)
        // Returns only once both insurance and total are filled, so price assertions read loaded
        // values.
        until("the prices") { prices.takeIf { it.text(R.id.tvInsurance).isNotEmpty() && it.text(R.id.tvTotal).isNotEmpty() } }
        return prices
    }

    private fun packaging(send: SendToTurkeyActivity, total: String): PackagingFragment {
        val packaging = step<PackagingFragment>(send)
        // Waits for the expected total, so the packaging step shows the extras chosen before it.
        until("the total $total") { packaging.text(R.id.tvTotal).takeIf { it == total } }
        // Lays out the first product row for callers that read it.
        row(packaging.list(R.id.rvProducts), 0)
        return packaging
    }

    private fun toPayment(): PaymentFragment {
        val send = startShipment()
        // Continues with no extras, so packaging must show the base $34.0.
        chooseAddress(send).click(R.id.rlContinue)
        packaging(send, "$ 34.0").click(R.id.rlContinue)
        return step(send)
    }

    private fun typePrice(row: View, price: String) {
        val field = row.findViewById<TextInputLayout>(R.id.ilPrice).editText!!
        // Focus comes first, as when a user types into the field.
        field.requestFocus()
        field.setText(price)
    }

    /**
     * The default number completes payment; paymentRefuses passes one that the bank refuses.
     */
    private fun pay(payment: PaymentFragment, number: String = "4111 1111 1111 1111") {
        val view = payment.requireView()
        view.findViewById<TextInputLayout>(R.id.ilCardName).editText!!.setText("Ada Lovelace")
        view.findViewById<EditText>(R.id.etCardNumber).setText(number)
        view.findViewById<EditText>(R.id.etExpireDate).setText("12/35")
        view.findViewById<TextInputLayout>(R.id.ilCvv).editText!!.setText("123")
        // The click runs the card validation and, if it passes, the payment.
        payment.click(R.id.rlComplete)
    }

    /** The survey SDK's server stand-in, set as the app's survey host. */
    private fun survey(): SurveyStandIn {
        // The instance is stored so tearDown can stop it.
        val survey = SurveyStandIn.start(0).also { this.survey = it }
        survey.trustInThisJvm()
        // The app reads its survey host from this property; tearDown clears it.
        System.setProperty("valtetor.survey.host", survey.host())
        return survey
    }
}
