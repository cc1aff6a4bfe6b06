package com.valtetor.viewmodel

import android.widget.CheckBox
import com.valtetor.R
import com.valtetor.TestSupport
import com.valtetor.TestSupport.await
import com.valtetor.TestSupport.field
import com.valtetor.data.remote.AddressService
import com.valtetor.data.remote.AuthorizationService
import com.valtetor.di.AppModule
import com.valtetor.utils.AppPreferences
import com.valtetor.utils.EmptyInfoError
import com.valtetor.utils.aienum.PaymentType
import com.valtetor.viewmodel.main.addresses.AddNewAddressViewModel
import com.valtetor.viewmodel.signup.SignupFirstViewModel
import com.valtetor.viewmodel.signup.SignupThirdViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The form rules the view models hold, through the real classes and the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FormRulesTest {
    private val auth by lazy { AuthorizationService(AppModule.provideSignInService(TestSupport.retrofit())) }

    @Before
    fun setUp() {
        AppPreferences.init(RuntimeEnvironment.getApplication())
        AppPreferences.logout()
    }

    private fun List<EmptyInfoError>.messages() = map { it.message }.toSet()

    private fun checkBox(checked: Boolean) = CheckBox(TestSupport.themed()).apply { isChecked = checked }

    @Test
    fun signupChecksEveryFieldAndSendsOnlyAValidForm() {
        val viewModel = SignupFirstViewModel(auth)
        val errors = viewModel.canSignup(field("Ada"), field("ada@"), field("(555) 123 45"),
            field("abcdef"), field("abcdeg"), field(""), false, checkBox(false), checkBox(false))
        assertEquals(setOf(R.string.name_surname_empty_error, R.string.email_empty_error,
            R.string.phone_empty_error, R.string.password_must_contain_number_and_letter,
            R.string.passwords_are_not_equal, R.string.birthday_empty_error,
            R.string.user_agreement_error, R.string.privacy_policy_error), errors.messages())
        assertEquals(null, viewModel.signupLoading.value)
        // One word with trailing spaces is still one word.
        assertEquals(setOf(R.string.name_surname_empty_error), viewModel.canSignup(field("Ada  "), field("ada@example.com"),
            field("(555) 123 45 67"), field("secret1"), field("secret1"), field("10/12/1990"), true, checkBox(true), checkBox(true)).messages())

        val mail = "ada${System.nanoTime()}@example.com"
        assertTrue(viewModel.canSignup(field("Ada Lovelace"), field(mail), field("(555) 123 45 67"),
            field("secret1"), field("secret1"), field("10/12/1990"), true, checkBox(true), checkBox(true)).isEmpty())
        assertTrue(await(viewModel.signupLiveData).data!!.isNotEmpty())
    }

    @Test
    fun membershipCardChecksThenThePaymentMakesAPaidMember() {
        val signup = SignupFirstViewModel(auth)
        signup.canSignup(field("Grace Hopper"), field("grace${System.nanoTime()}@example.com"),
            field("5551234567"), field("navy1906"), field("navy1906"), field("09/12/1980"), false,
            checkBox(true), checkBox(true))
        AppPreferences.setToken("Bearer " + await(signup.signupLiveData).data)

        val viewModel = SignupThirdViewModel(auth)
        val errors = viewModel.canComplete(field("Grace"), field("4111 1111 1111 11"), field("12/3"),
            field("12"), PaymentType.MONTHLY, "")
        assertEquals(setOf(R.string.card_name_empty_error, R.string.card_number_empty_error,
            R.string.card_expire_date_empty_error, R.string.card_cvv_empty_error), errors.messages())

        assertTrue(viewModel.canComplete(field("Grace Hopper"), field("4111 1111 1111 1111"),
            field("12/35"), field("123"), PaymentType.YEARLY, "").isEmpty())
        await(viewModel.membershipLiveData)
        signup.getCurrentUser()
        assertTrue(await(signup.currentUserLiveData).data!!.paidMember)
    }

    @Test
    fun addressNeedsEveryPartAtItsLength() {
        val viewModel = AddNewAddressViewModel(AddressService(AppModule.provideAddressService(TestSupport.retrofit())))
        assertEquals(setOf(R.string.address_name_empty_error, R.string.country_error, R.string.city_error,
            R.string.county_error, R.string.open_address_empty_error, R.string.postcode_empty_error),
            viewModel.canAddAddress(field("E"), field(" "), field(""), field(""), field("Kısa"), field("3442")).messages())
        assertTrue(viewModel.canAddAddress(field("Ev"), field("Türkiye"), field("İstanbul"), field("Kadıköy"),
            field("Moda Cad. No 5 D 3"), field("34710")).isEmpty())
    }
}
