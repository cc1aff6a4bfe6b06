/*
 * Robolectric tests that drive the profile screens through their views, one test per rule area.
 * The rule areas are form checks that block requests, cargo-fee totals by unit, invoice selection
 * and refused payment, and how error events are shown. Each test creates a user and backend data
 * through TestSupport, launches an activity, types and clicks, then asserts on views. Where the
 * result arrives later, it polls with waitFor, which retries its block until the block returns
 * non-null. The private helpers at the end wrap typing, clicking followed by idle(), reading field
 * errors, and finding visible bottom sheets or list rows.
 */
package com.valtetor.jobs.profile

import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.valtetor.R
import com.valtetor.TestSupport
import com.valtetor.bottomsheet.common.ShowInfoBottomSheet
import com.valtetor.bottomsheet.common.SuccessBottomSheet
import com.valtetor.data.base.AIDisposableObserver
import com.valtetor.data.base.EmptyResponse
import com.valtetor.data.base.ErrorResponse
import com.valtetor.data.model.request.CompleteOrderRequest
import com.valtetor.data.model.request.CreditCardRequest2
import com.valtetor.data.remote.InvoiceService
import com.valtetor.data.remote.PostBoxService
import com.valtetor.di.AppModule
import com.valtetor.jobs.profile.Steps.idle
import com.valtetor.jobs.profile.Steps.waitFor
import com.valtetor.ui.login.SplashActivity
import com.valtetor.ui.main.MainActivity
import com.valtetor.ui.main.home.ContactFormActivity
import com.valtetor.ui.main.profile.CargoFeeActivity
import com.valtetor.ui.main.profile.InvoiceActivity
import com.valtetor.ui.main.profile.PaymentActivity
import com.valtetor.ui.main.profile.recipients.AddNewRecipientActivity
import com.valtetor.utils.EventBus
import com.valtetor.utils.event.ErrorEvent
import com.valtetor.viewmodel.main.ContactViewModel
import com.valtetor.viewmodel.main.profile.recipients.AddNewRecipientViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The rules the profile jobs rest on: form checks, the cargo-fee formulas, invoice selection and the error popups. */
@RunWith(RobolectricTestRunner::class)
class ProfileRulesTest {

    @Test
    fun contactAndRecipientFormsFlagEveryBadFieldAndSendNothing() {
        TestSupport.newUser(paid = true)
        val contact = TestSupport.launch(ContactFormActivity::class.java)
        // The expected map below lists all six fields, so every value typed here, including the
        // non-empty ones, is expected to be rejected.
        contact.type(R.id.etName, "A")
        contact.type(R.id.etSurname, "")
        contact.type(R.id.etPhone, "555123456")
        contact.type(R.id.etEmail, "ada@example")
        contact.findViewById<AutoCompleteTextView>(R.id.etSubject).setText("Kar")
        contact.type(R.id.etMessage, "Merhaba")
        contact.click(R.id.rlSend)
        // errors() returns only fields whose error is set, so this equality fails if any field is
        // missing its error or shows a different text. mapValues turns each string resource id
        // into its text through the activity.
        assertEquals(mapOf(R.id.ilName to R.string.name_empty_error, R.id.ilSurname to R.string.surname_empty_error,
            R.id.ilPhone to R.string.phone_empty_error, R.id.ilMail to R.string.email_empty_error, R.id.ilSubject to R.string.title_empty_error,
            R.id.ilMessage to R.string.message_empty_error).mapValues { contact.getString(it.value) },
            contact.errors(R.id.ilName, R.id.ilSurname, R.id.ilPhone, R.id.ilMail, R.id.ilSubject, R.id.ilMessage))

        val recipient = TestSupport.launch(AddNewRecipientActivity::class.java)
        recipient.type(R.id.etFullName, "Ayse ")
        recipient.type(R.id.etCitizenship, "123456789")
        recipient.type(R.id.etPhone, "532123456")
        // All three fields are expected to be refused, including the name with a trailing space
        // and the nine-digit numbers.
        recipient.click(R.id.rlAddRecipient)
        assertEquals(mapOf(R.id.ilFullName to R.string.fullname_empty_error, R.id.ilCitizenship to R.string.enter_citizenship_error,
            R.id.ilPhone to R.string.phone_empty_error).mapValues { recipient.getString(it.value) },
            recipient.errors(R.id.ilFullName, R.id.ilCitizenship, R.id.ilPhone))

        // Neither form started its request.
        assertEquals(null, ViewModelProvider(contact)[ContactViewModel::class.java].contactLoading.value)
        // ViewModelProvider keyed on the activity returns the instance stored for it, and a null
        // loading value means the request was never started.
        assertEquals(null, ViewModelProvider(recipient)[AddNewRecipientViewModel::class.java].screenLoading.value)
    }

    @Test
    fun cargoFeeFormulasByUnitAndMode() {
        // The same activity serves every estimate, so each unit toggle below stays in effect for
        // all later calls.
        val fee = TestSupport.launch(CargoFeeActivity::class.java)
        // Sides not passed are set to "", so values from an earlier call never carry over into the
        // next total.
        fun estimate(weight: String, vararg sides: String): String {
            fee.findViewById<TextInputLayout>(R.id.ilWeight).editText!!.setText(weight)
            listOf(R.id.ilWidth, R.id.ilHeight, R.id.ilDepth).forEachIndexed { i, id ->
                fee.findViewById<TextInputLayout>(id).editText!!.setText(sides.getOrElse(i) { "" })
            }
            fee.click(R.id.rlCalculate)
            return fee.findViewById<TextView>(R.id.tvTotal).text.toString()
        }
        // KG are rounded up to whole lbs: 5 kg = 11.02 lbs -> 12 -> 22 + 6 x 12.
        assertEquals("$ 94,00", estimate("5"))
        // After this toggle the weight is read in pounds. 7 is already whole, so the total is 22 +
        // 6 x 7 = 64.
        fee.click(R.id.tvWeight)
        assertEquals("$ 64,00", estimate("7"))
        // Pounds are rounded up as well: 11.5 lbs -> 12.
        assertEquals("$ 94,00", estimate("11.5"))
        // Dimensional lbs beat the real ones: 30x20x10 cm = 12x8x4 in -> 384 / 139 rounds to 3.
        assertEquals("$ 40,00", estimate("1", "30", "20", "10"))
        // This toggle switches only the sides to inches; the weight unit chosen earlier still
        // holds.
        fee.click(R.id.tvWidth)
        // In inches the same 12x8x4 rounds to 3 as well.
        assertEquals("$ 40,00", estimate("1", "12", "8", "4"))
        // Never under 28.
        assertEquals("$ 28,00", estimate("0"))
    }

    @Test
    fun invoiceListKeepsTheUnpaidAndPaysOnlyWithAValidAcceptedCard() {
        val mail = TestSupport.newUser(paid = true)
        // Adds one package for this user on the test backend; the list then reloads only when the
        // activity is relaunched.
        TestSupport.backend.arrive(mail, "Amazon", "Lighter", 1.0, 5.0, true)
        var invoices = TestSupport.launch(InvoiceActivity::class.java)
        // takeIf yields null until the adapter has exactly one item, which keeps waitFor polling.
        waitFor("one row") { invoices.rows().takeIf { it.adapter!!.itemCount == 1 } }
        // With a single row there is nothing to select all, so the button is hidden.
        assertEquals(View.GONE, invoices.findViewById<View>(R.id.btnSelectAll).visibility)

        TestSupport.backend.arrive(mail, "Amazon", "Knife", 1.0, 5.0, true)
        invoices = TestSupport.launch(InvoiceActivity::class.java)
        // The paid membership invoice is left out.
        waitFor("two rows") { invoices.rows().takeIf { it.adapter!!.itemCount == 2 } }
        val pay = invoices.findViewById<View>(R.id.rlGoToPay)
        // Paying is disabled while no row is ticked.
        assertFalse(pay.isEnabled)
        // Each call ticks or unticks one row, then returns the count, the select-all label and the
        // pay state as one string. This lets the whole sequence be checked in one assertion.
        fun tick(row: Int, on: Boolean): String {
            invoices.rows().row(row).findViewById<CheckBox>(R.id.cbSelect).isChecked = on
            return invoices.findViewById<TextView>(R.id.tvCount).text.toString() + " " +
                invoices.findViewById<TextView>(R.id.btnSelectAll).text + " " + pay.isEnabled
        }
        val select = invoices.getString(R.string.select_all)
        val unselect = invoices.getString(R.string.unselect_all)
        // The label switches to unselect only while both rows are ticked. Pay is enabled exactly
        // when the count is above zero.
        assertEquals(listOf("(1) $select true", "(2) $unselect true", "(1) $select true", "(0) $select false", "(1) $select true"),
            listOf(tick(0, true), tick(1, true), tick(0, false), tick(1, false), tick(1, true)))

        invoices.click(R.id.rlGoToPay)
        val payment = TestSupport.next() as PaymentActivity
        assertEquals("10.0 $", payment.findViewById<TextView>(R.id.tvTotal).text.toString())
        // All four card fields are expected to show an error here, so nothing is sent.
        payment.payCard("Ada", "4111 1111 1111 11", "123", "12")
        assertEquals(mapOf(R.id.ilCardName to R.string.card_name_empty_error, R.id.ilCardNumber to R.string.card_number_empty_error,
            R.id.ilExpireDate to R.string.card_expire_date_empty_error, R.id.ilCvv to R.string.card_cvv_empty_error)
            .mapValues { payment.getString(it.value) },
            payment.errors(R.id.ilCardName, R.id.ilCardNumber, R.id.ilExpireDate, R.id.ilCvv))

        // A refused card stops the chain with the bank's message; nothing is paid.
        payment.payCard("Ada Lovelace", "4111111111110000", "1235", "123")
        // The toast text is the backend's message, read once the asynchronous call has finished.
        assertEquals("Ödeme bankanız tarafından reddedildi.", waitFor("toast") { ShadowToast.getTextOfLatestToast() })
        assertTrue(payment.supportFragmentManager.fragments.none { it is SuccessBottomSheet })
        // Reads the invoices straight from the backend through a service built on the test
        // Retrofit. blockingGet waits on the test thread.
        val list = InvoiceService(AppModule.provideInvoiceService(TestSupport.retrofit())).getInvoices().blockingGet().data!!
        // Both invoices keep the unpaid info value after the refusal.
        assertEquals(2, list.count { it.info == "Ödenmedi" })
    }

    @Test
    fun errorMessagesShowAsToastSheetOrTheUnpaidInvoicePopup() {
        val mail = TestSupport.newUser(paid = true)
        // Splash opens MainActivity, and next() returns that started activity, so the error events
        // below reach a running main screen.
        TestSupport.launch(SplashActivity::class.java)
        val main = TestSupport.next() as MainActivity

        // A short message is shown as a toast.
        EventBus.post(ErrorEvent("Kısa hata."))
        assertEquals("Kısa hata.", waitFor("toast") { ShadowToast.getTextOfLatestToast() })

        // 10 characters repeated 16 times gives 160, long enough to be shown in an info sheet
        // instead of a toast.
        EventBus.post(ErrorEvent("Uzun hata ".repeat(16)))
        val long = waitFor("info sheet") { main.sheet<ShowInfoBottomSheet>() }
        assertEquals(main.getString(R.string.close), long.requireView().text(R.id.tvButtonText))
        long.requireView().findViewById<View>(R.id.rlBigButton).performClick()
        // takeIf turns false into null, so waitFor keeps polling until the sheet's view is gone.
        waitFor("closed") { (main.sheet<ShowInfoBottomSheet>() == null).takeIf { it } }

        // The backend refuses a shipment while a forbidden package's invoice is unpaid.
        TestSupport.backend.arrive(mail, "Amazon", "Lighter", 1.0, 5.0, true)
        // Calls the backend directly with a card order. The results are delivered on the main
        // looper, which Robolectric runs while waitFor polls.
        PostBoxService(AppModule.providePostBoxService(TestSupport.retrofit()))
            .completeOrder(CompleteOrderRequest("1", CreditCardRequest2("Ada", "Lovelace", "4111111111111111", "12", "2035", "123"),
                "", "CreditCard", false, false))
            .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : AIDisposableObserver<EmptyResponse>() {
                // The callbacks do nothing; the test checks only the popup that then appears on
                // MainActivity.
                override fun onAIResponseSuccess(response: EmptyResponse) {}
                override fun onAIResponseError(response: ErrorResponse?) {}
            })
        val popup = waitFor("unpaid-invoice popup") { main.sheet<ShowInfoBottomSheet>() }
        assertTrue(popup.requireView().text(R.id.tvDetail).contains("Ödenmemiş fatura"))
        // The button of this popup leads to the invoice list, as the click below confirms.
        assertEquals(main.getString(R.string.my_invoices_uppercased), popup.requireView().text(R.id.tvButtonText))
        popup.requireView().findViewById<View>(R.id.rlBigButton).performClick()
        assertEquals(InvoiceActivity::class.java, TestSupport.next().javaClass)
    }

    // ---- helpers ----

    private fun AppCompatActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /**
     * idle() runs queued main-thread work, so the views already show the click's effect when the
     * caller asserts.
     */
    private fun AppCompatActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    /** The error each field shows, for the fields that show one. */
    private fun AppCompatActivity.errors(vararg ids: Int): Map<Int, String> =
        ids.toList().mapNotNull { id -> findViewById<TextInputLayout>(id).error?.let { id to it.toString() } }.toMap()

    /**
     * Fills the card form and submits it; every test call goes through this one path.
     */
    private fun PaymentActivity.payCard(name: String, number: String, expiry: String, cvv: String) {
        type(R.id.etCardName, name)
        type(R.id.etCardNumber, number)
        type(R.id.etExpireDate, expiry)
        findViewById<TextInputLayout>(R.id.ilCvv).editText!!.setText(cvv)
        click(R.id.rlComplete)
    }

    private fun InvoiceActivity.rows() = findViewById<RecyclerView>(R.id.rvInvoices)

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Skips sheets whose view is null, so a dismissed sheet still held by the fragment manager
     * counts as closed.
     */
    private inline fun <reified T : androidx.fragment.app.Fragment> AppCompatActivity.sheet(): T? =
        supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull { it.view != null }

    /**
     * The view holder exists only after layout, so this scrolls to the row and lets waitFor retry
     * until it is bound.
     */
    private fun RecyclerView.row(i: Int): View = waitFor("row $i") {
        scrollToPosition(i)
        findViewHolderForAdapterPosition(i)?.itemView
    }

}
