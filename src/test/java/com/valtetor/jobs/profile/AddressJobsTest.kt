/*
 * Drives the address screens the way a user would: from the main screen's address button to the
 * list, then through the add and edit form and its confirmation sheets. Each test then checks both
 * the cards on screen and what the server stored. Every test reaches MyAddressesActivity through
 * myAddresses, and the edit and delete tests first store one Turkey address so the list has a card
 * to open. A form is filled with pick and type, submitted, and closed by confirm. backTo must run
 * before the list is read again, because the card waits rely on the list's resume. server() reads
 * the stored addresses from the service, apart from the UI.
 */
package com.valtetor.jobs.profile

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ListPopupWindow
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.shadows.ShadowInstrumentation
import com.google.android.material.textfield.TextInputLayout
import com.valtetor.R
import com.valtetor.TestSupport
import com.valtetor.bottomsheet.common.SuccessBottomSheet
import com.valtetor.bottomsheet.common.TwoButtonBottomSheet
import com.valtetor.data.model.request.AddNewAddressRequest
import com.valtetor.jobs.profile.Steps.row
import com.valtetor.jobs.profile.Steps.text
import com.valtetor.jobs.profile.Steps.until
import com.valtetor.ui.main.addresses.AddNewAddressActivity
import com.valtetor.ui.main.addresses.MyAddressesActivity
import com.valtetor.utils.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

/** J48–J51: the US address and the Turkey addresses, from the main screen's address button. */
@RunWith(RobolectricTestRunner::class)
class AddressJobsTest {
    /** Main screen → #ibAddress (paid members only). [homeAddress] is stored first, as an earlier J49 would. */
    private fun myAddresses(homeAddress: Boolean = false): MyAddressesActivity {
        // The block runs inside Steps.start before the main screen is handed back, so the address
        // is already stored when the list first loads. These ids are the values j49 reads back
        // (country 1, city 34, county 3401) after picking Türkiye, İstanbul and Kadıköy.
        val main = Steps.start { if (homeAddress) Steps.addresses.addNewAddress(
            AddNewAddressRequest("Ev", "Moda Cad. No 5 D 3", 34, 1, 3401, 34710)).blockingGet() }
        main.findViewById<View>(R.id.ibAddress).performClick()
        return TestSupport.next() as MyAddressesActivity
    }

    /** The card's "Edit" → the address form in edit mode. */
    private fun editFirst(list: MyAddressesActivity): AddNewAddressActivity {
        // Taps the edit link on the first Turkey card, so a caller needs at least one stored
        // Turkey address, as myAddresses(homeAddress = true) gives.
        row(list.findViewById(R.id.rvTurkeyAddresses)).findViewById<View>(R.id.tvEdit).performClick()
        return TestSupport.next() as AddNewAddressActivity
    }

    /** As a user picks [name]: taps the field, then taps that row in the list the field shows. */
    private fun Activity.pick(id: Int, name: String) {
        val field = findViewById<AutoCompleteTextView>(id)
        // The field's names arrive after the screen opens, so this waits until its adapter holds
        // [name]. A missing adapter makes the block give null rather than true.
        until { field.adapter?.let { list -> (0 until list.count).any { list.getItem(it) == name } } }
        // A down touch and then an up touch at (10, 10) make the tap that opens the field's
        // suggestion popup, which keeps the user's own path instead of setting the text.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            field.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10f, 10f, 0))
        // The popup is the field's private mPopup, reached by reflection. Its list view is taken
        // only while isPopupShowing is true, so rows are clicked only in a popup that is on
        // screen.
        val shown = until { ReflectionHelpers.getField<ListPopupWindow>(field, "mPopup").listView.takeIf { field.isPopupShowing } }
        // Finds the row by its shown name, not its position, so the catalogue's order does not
        // matter. first throws if the name is no longer there.
        val row = (0 until shown.adapter.count).first { shown.adapter.getItem(it) == name }
        // performItemClick with the adapter's own row view takes the popup's item-click route, the
        // same one a tap on a row takes, so the form's selection handling runs.
        shown.performItemClick(shown.adapter.getView(row, null, shown), row, row.toLong())
    }

    /** Picks a country; the form then empties the county list (countylist?cityId=0) before the user picks a city. */
    private fun Activity.pickCountry(name: String) {
        pick(R.id.etCountry, name)
        // Returns only once the county field has an adapter with zero rows. With no adapter the
        // count is null, which never equals 0, so the wait goes on.
        until { findViewById<AutoCompleteTextView>(R.id.etCounty).adapter?.count == 0 }
    }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /** The form's OK sheet, tapped; the form closes. */
    private fun confirm(form: AddNewAddressActivity, @androidx.annotation.StringRes message: Int) {
        // Every add, edit and delete test ends here. It checks the success sheet's title against
        // [message], taps its big button, and requires the form to be finishing.
        val sheet = Steps.sheet<SuccessBottomSheet>(form)
        assertEquals(form.getString(message), text(sheet.requireView(), R.id.tvTitle))
        sheet.requireView().findViewById<View>(R.id.rlBigButton).performClick()
        assertTrue(form.isFinishing)
    }

    /** Android brings the list back to the front when the form closes. */
    private fun backTo(list: MyAddressesActivity) = ShadowInstrumentation.getInstrumentation().run {
        // The list gets the pause and resume it would get while the form above it closes. The
        // tests wait for changed cards only after this.
        callActivityOnPause(list)
        callActivityOnResume(list)
    }

    private fun cards(list: MyAddressesActivity) = list.findViewById<RecyclerView>(R.id.rvTurkeyAddresses)
    /**
     * data!! fails the test if the address answer carries no data.
     */
    private fun server() = Steps.addresses.getMyAddresses().blockingGet().data!!

    @Test
    fun j48UsAddressIsShownAndCopied() {
        val list = myAddresses()
        val user = AppPreferences.getUserData()!!
        val screen = list.window.decorView
        assertEquals("1200 Harbor Blvd", text(screen, R.id.tvLine1))
        // The suite is "VT" followed by 100000 plus the user's id, so a user with id 42 gets
        // "Suite VT100042".
        assertEquals("Suite VT${100000 + user.userID}", text(screen, R.id.tvLine2))
        assertEquals("Wilmington, DE 19801", text(screen, R.id.tvLine3))
        assertEquals("+1 302 555 0147 ${list.getString(R.string.ext)}:${user.userID}", text(screen, R.id.tvPhone))
        // No Turkey address is stored in this test, so the empty-state view must show beside the
        // US address.
        until { list.findViewById<View>(R.id.llNoAddress).visibility == View.VISIBLE }

        list.findViewById<View>(R.id.tvCopy).performClick()
        val clip = (list.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        // The copied text joins the three address lines with single spaces and leaves out the
        // phone line.
        assertEquals("1200 Harbor Blvd Suite VT${100000 + user.userID} Wilmington, DE 19801", clip.getItemAt(0).text)
        assertEquals(list.getString(R.string.address_copied), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun j49AddATurkeyAddressFromTheCataloguesLists() {
        val list = myAddresses()
        list.findViewById<View>(R.id.rlAddNewAddress).performClick()
        val form = TestSupport.next() as AddNewAddressActivity
        // The country comes first. pickCountry waits for the county list to empty, so the city and
        // county picks below read Türkiye's lists.
        form.pickCountry("Türkiye")
        form.pick(R.id.etCity, "İstanbul")
        form.pick(R.id.etCounty, "Kadıköy")
        form.type(R.id.etAddressName, "Ev")
        form.type(R.id.etFullAddress, "Moda Cad. No 5 D 3")
        form.type(R.id.etPostCode, "34710")
        form.findViewById<View>(R.id.rlAddAddress).performClick()
        confirm(form, R.string.address_added)

        backTo(list)
        // The new card appears only after the list reloads, so this keeps reading the first row
        // until its title is the new name.
        val card = until { row(cards(list)).takeIf { text(it, R.id.tvTitle) == "Ev" } }
        // The second line is postcode, then county, then city: 34710, Kadıköy, İstanbul.
        assertEquals("34710 Kadıköy İstanbul", text(card, R.id.tvLine2))
        assertEquals("Türkiye", text(card, R.id.tvLine3))
        // single() also proves exactly one address was stored, and the picked names map to country
        // 1, city 34, county 3401.
        assertEquals(listOf(1, 34, 3401), server().single().let { listOf(it.countryId, it.cityId, it.countyId) })
    }

    @Test
    fun j50EditATurkeyAddress() {
        val list = myAddresses(homeAddress = true)
        val form = editFirst(list)
        // The edit form opens filled from the stored address, so the city already shows İstanbul
        // without a pick.
        assertEquals("İstanbul", text(form.window.decorView, R.id.etCity))
        form.type(R.id.etAddressName, "İş")
        // Only the county is picked again, and the city stays, so the county list offered is
        // İstanbul's.
        form.pick(R.id.etCounty, "Beşiktaş")
        form.type(R.id.etPostCode, "34353")
        form.findViewById<View>(R.id.rlAddAddress).performClick()
        confirm(form, R.string.updates_saved)

        backTo(list)
        val card = until { row(cards(list)).takeIf { text(it, R.id.tvTitle) == "İş" } }
        assertEquals("34353 Beşiktaş İstanbul", text(card, R.id.tvLine2))
        // Beşiktaş is stored as county 3402 on the same single address, so the edit did not add a
        // second one.
        assertEquals(3402, server().single().countyId)
    }

    @Test
    fun j51DeleteATurkeyAddress() {
        val list = myAddresses(homeAddress = true)
        val form = editFirst(list)
        form.findViewById<View>(R.id.btnDelete).performClick()
        // On this sheet the small button carries out the deletion, and the address_deleted success
        // sheet follows.
        Steps.sheet<TwoButtonBottomSheet>(form).requireView().findViewById<View>(R.id.btnSmall).performClick()
        confirm(form, R.string.address_deleted)

        backTo(list)
        until { list.findViewById<View>(R.id.llNoAddress).visibility == View.VISIBLE }
        // With the only address gone, the card list must hold zero items and the server none.
        assertEquals(0, cards(list).adapter!!.itemCount)
        assertTrue(server().isEmpty())
    }

    @Test
    fun addressFormMarksEachMissingPartFollowsTheCountryAndShowsTheServersRefusal() {
        val list = myAddresses()
        list.findViewById<View>(R.id.rlAddNewAddress).performClick()
        val form = TestSupport.next() as AddNewAddressActivity
        // Reads the six error texts in form order. A layout with no error gives null.
        fun errors() = listOf(R.id.ilAddressName, R.id.ilCountry, R.id.ilCity, R.id.ilCounty, R.id.ilFullAddress, R.id.ilPostCode)
            .map { form.findViewById<TextInputLayout>(it).error?.toString() }
        // Submitting the empty form sets all six errors at once, in the order the next line lists
        // them.
        form.findViewById<View>(R.id.rlAddAddress).performClick()
        assertEquals(listOf(R.string.address_name_empty_error, R.string.country_error, R.string.city_error,
            R.string.county_error, R.string.open_address_empty_error, R.string.postcode_empty_error).map(form::getString), errors())

        // Another country empties the city and county chosen for the first one.
        form.pickCountry("Türkiye")
        form.pick(R.id.etCity, "İstanbul")
        form.pick(R.id.etCounty, "Kadıköy")
        form.pickCountry("Kuzey Kıbrıs Türk Cumhuriyeti")
        // Picking a second country clears both the city and the county, so their joined text is
        // empty.
        assertEquals("", text(form.window.decorView, R.id.etCity) + text(form.window.decorView, R.id.etCounty))
        form.pick(R.id.etCity, "Lefkoşa")
        // Waits for a county list that is filled and no longer starts with Kadıköy, so the pick
        // below uses Lefkoşa's counties and not the earlier İstanbul ones.
        until { form.findViewById<AutoCompleteTextView>(R.id.etCounty).adapter.let { it.count > 0 && it.getItem(0) != "Kadıköy" } }
        form.pick(R.id.etCounty, form.findViewById<AutoCompleteTextView>(R.id.etCounty).adapter.getItem(0) as String)
        form.type(R.id.etAddressName, "Yazlık")
        form.type(R.id.etFullAddress, "Girne Cad. No 12")
        // A five-character postcode passes the form's own checks, which is why every error below
        // is null. The refusal comes from the server as a toast.
        form.type(R.id.etPostCode, "00999")
        form.findViewById<View>(R.id.rlAddAddress).performClick()
        assertEquals(listOf<String?>(null, null, null, null, null, null), errors())
        until { ShadowToast.getTextOfLatestToast() == "Posta kodu 5 haneli olmalı." }
        // After the server refuses, no success sheet may appear.
        assertTrue(form.supportFragmentManager.fragments.none { it is SuccessBottomSheet })
    }

    @Test
    fun anEndedSessionAsksToLogInAgainAndGivingUpGoesBack() {
        val main = Steps.start()
        // The session ends on the service side after the main screen is up, so the address button
        // still opens the list, and the list then asks the user to log in.
        Steps.auth.signOut().blockingGet()
        main.findViewById<View>(R.id.ibAddress).performClick()
        val list = TestSupport.next() as MyAddressesActivity
        val popup = Steps.sheet<TwoButtonBottomSheet>(list)
        assertEquals(list.getString(R.string.please_register), text(popup.requireView(), R.id.tvTitle))
        // On this sheet the small button means giving up, and the list screen closes.
        popup.requireView().findViewById<View>(R.id.btnSmall).performClick()
        assertTrue(list.isFinishing)
    }
}
