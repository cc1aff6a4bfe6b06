/*
 * Lets the user add a new address, or edit or delete an existing one, using a country, city and
 * county picked from cascading dropdowns plus free-text fields. The intent's addressId decides the
 * mode, and in edit mode the intent also supplies the starting texts and ids. Choosing a country
 * or city asks the view model for the next level's list and clears the lower fields; observers
 * turn each list into a dropdown adapter. Submitting clears old errors, validates through the view
 * model, then calls add or update. Each add, update or delete result opens a success sheet whose
 * button closes the screen.
 */
package com.valtetor.ui.main.addresses

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import androidx.activity.viewModels
import com.valtetor.R
import com.valtetor.base.AIActivity
import com.valtetor.bottomsheet.common.SuccessBottomSheet
import com.valtetor.bottomsheet.common.TwoButtonBottomSheet
import com.valtetor.data.model.data.CityData
import com.valtetor.data.model.data.CountryData
import com.valtetor.data.model.data.CountyData
import com.valtetor.utils.AppPreferences
import com.valtetor.utils.extension.gone
import com.valtetor.utils.extension.visible
import com.valtetor.viewmodel.main.addresses.AddNewAddressViewModel
import com.google.android.material.textfield.TextInputLayout
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.android.synthetic.main.activity_add_new_address.*
import java.util.Locale

@AndroidEntryPoint
class AddNewAddressActivity : AIActivity() {

    /**
     * One activity-scoped view model serves every request and every observer below.
     */
    private val viewModel by viewModels<AddNewAddressViewModel>()

    /**
     * Every field that validation can flag, so that all old errors can be cleared before each new
     * check.
     */
    private val allInputs = arrayListOf<TextInputLayout>()

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        if (AppPreferences.savedLanguage != "") {
            // The stored locale must be applied before the layout is inflated, or the views would
            // load strings in the default language.
            setLanguage()
        } else {
            setContentView(R.layout.activity_add_new_address)
        }

        ibBack.setOnClickListener { finish() }

        // An id of 0 means a new address, and any other id puts the screen in edit mode.
        addressId = intent.getIntExtra("addressId", 0)
        if (addressId == 0) {

            tvButtonText.text = getString(R.string.add_address)
            btnDelete.gone()
        } else {

            btnDelete.visible()

            // The intent's ids seed these fields, so an update sends them unchanged unless the
            // user picks a new value from a dropdown.
            cityId = intent.getIntExtra("cityId", 0)
            countryId = intent.getIntExtra("countryId", 0)
            countyId = intent.getIntExtra("countyId", 0)
            addressName = intent.getStringExtra("addressName").toString()

            tvButtonText.text = getString(R.string.edit_address)
            ilAddressName.editText!!.setText(addressName)
            ilFullAddress.editText!!.setText(intent.getStringExtra("address"))
            ilPostCode.editText!!.setText(intent.getStringExtra("postCode"))
            ilCity.editText!!.setText(intent.getStringExtra("city"))
            ilCountry.editText!!.setText(intent.getStringExtra("country"))
            ilCounty.editText!!.setText(intent.getStringExtra("county"))

            // Loads the city and county lists for the stored country and city, so both dropdowns
            // already have entries in edit mode.
            viewModel.getCityList(countryId)
            viewModel.getCountyList(cityId)
        }

        btnDelete.setOnClickListener {

        }

        allInputs.addAll(
            listOf(
                ilAddressName,
                ilFullAddress,
                ilCountry,
                ilCity,
                ilCounty,
                ilPostCode
            )
        )
        // The country list is requested in both modes.
        viewModel.getCountryList()

        // pos indexes straight into countries, because the adapter was built from the country
        // names in the same order.
        etCountry.setOnItemClickListener { _, _, pos, _ ->

            selectedCountry = countries[pos]
            countryId = selectedCountry.id
            viewModel.getCityList(selectedCountry.id)
            // With no city chosen yet, the county list is requested with 0, and the city and
            // county texts are cleared so choices made under the previous country do not remain.
            viewModel.getCountyList(0)
            etCity.setText(null)
            etCounty.setText(null)
        }

        etCity.setOnItemClickListener { _, _, pos, _ ->

            selectedCity = cities[pos]
            cityId = selectedCity.id
            // A new city refreshes only the counties; the country choice is kept.
            viewModel.getCountyList(selectedCity.id)
            etCounty.setText(null)
        }

        etCounty.setOnItemClickListener { _, _, pos, _ ->

            selectedCounty = counties[pos]
            countyId = selectedCounty.id
        }

        observeLiveData()

        // Submit flow: clear errors, validate, then add or update depending on the mode.
        rlAddAddress.setOnClickListener {

            allInputs.forEach { it.error = null }

            val errors = viewModel.canAddAddress(
                ilAddressName,
                ilCountry,
                ilCity,
                ilCounty,
                ilFullAddress,
                ilPostCode
            )

            // Each error carries the view it belongs to and a string resource id; the cast holds
            // because canAddAddress was given only TextInputLayouts.
            errors.forEach {
                (it.view as TextInputLayout).error = getString(it.message)
            }

            if (errors.isEmpty()) {
                // Add mode reads the selected objects. Edit mode reads the id fields, which start
                // from the intent and change only when a dropdown item is clicked.
                if (addressId == 0) {
                    viewModel.addNewAddress(
                        etAddressName.text.toString(),
                        etFullAddress.text.toString(),
                        selectedCity.id,
                        selectedCountry.id,
                        selectedCounty.id,
                        etPostCode.text.toString().toInt()
                    )
                } else {
                    viewModel.updateAddress(
                        addressId,
                        etAddressName.text.toString(),
                        etFullAddress.text.toString(),
                        cityId,
                        countryId,
                        countyId,
                        etPostCode.text.toString().toInt()
                    )
                }
            }
        }

        // A view holds a single click listener, so this one replaces the one set earlier in
        // onCreate.
        btnDelete.setOnClickListener { showDeleteAddressBottomSheet() }
    }

    private var addressId = 0

    /**
     * Builds a confirmation sheet whose text joins the localized warning, the address name and the
     * question; for a name of Home it reads "<warning>: Home. <question>".
     */
    private fun showDeleteAddressBottomSheet() {

        val title = getString(R.string.delete_address)
        val description =
            getString(R.string.this_address_will_be_deleted) + ": $addressName. ${getString(R.string.are_you_sure)}"

        bottomSheetFragment = TwoButtonBottomSheet(
            title,
            description,
            R.string.delete_underline,
            View.OnClickListener {
                // Runs when the user confirms deletion in the sheet.
                deleteAddress(addressId)
            }
        )
        bottomSheetFragment.show(supportFragmentManager, bottomSheetFragment.tag)
    }

    private lateinit var bottomSheetFragment: TwoButtonBottomSheet

    private var addressName = ""


    /**
     * The confirmation sheet closes straight away; the success sheet appears later, when
     * deleteAddressLiveData emits.
     */
    private fun deleteAddress(id: Int) {

        viewModel.deleteAddress(id)
        bottomSheetFragment.dismiss()
    }

    private fun setLanguage() {

        // Sets the locale on the current configuration and pushes it to the resources, so the
        // setContentView call that follows inflates with that language.
        resources.configuration.setLocale(Locale(AppPreferences.savedLanguage))
        resources.updateConfiguration(
            resources.configuration,
            resources.displayMetrics
        )

        setContentView(R.layout.activity_add_new_address)
    }

    /**
     * Filled by the list observers and read by the dropdown click handlers through the clicked
     * position.
     */
    private lateinit var countries: List<CountryData>
    private lateinit var cities: List<CityData>
    private lateinit var counties: List<CountyData>

    /**
     * Set only when the user clicks a dropdown item.
     */
    private lateinit var selectedCountry: CountryData
    private lateinit var selectedCity: CityData
    private lateinit var selectedCounty: CountyData

    /**
     * Default to 0 and are overwritten by intent extras in edit mode or by dropdown clicks.
     */
    private var cityId = 0
    private var countyId = 0
    private var countryId = 0

    private fun observeLiveData() {

        // Shows or hides the progress bar; a null value leaves it unchanged.
        viewModel.screenLoading.observe(this) {

            it?.let {
                if (it) showLoadingProgressBar()
                else closeProgressBar()
            }
        }

        // Each emission replaces both the stored list and the adapter, and the names are mapped in
        // list order so adapter positions match list indexes.
        viewModel.countriesLiveData.observe(this) {

            if (it != null) {
                println("countriesLiveData.observe data size ${it.data!!.size}")
                countries = it.data!!

                val countryNames = countries.map { country ->
                    country.name
                }
                val adapter =
                    ArrayAdapter(this, android.R.layout.simple_list_item_1, countryNames)
                etCountry.setAdapter(adapter)
            } else {
                println("nil")
            }
        }
        viewModel.countriesError.observe(this) {

            if (it != null) {
                println("countriesError.observe")
            }
        }

        // Same pattern as the countries observer: replace the stored list, then rebuild the
        // adapter from the names in order.
        viewModel.citiesLiveData.observe(this) {

            if (it != null) {
                println("countriesLiveData.observe data size ${it.data!!.size}")
                cities = it.data!!

                val cityNames = cities.map { city ->
                    city.name
                }
                val adapter =
                    ArrayAdapter(this, android.R.layout.simple_list_item_1, cityNames)
                etCity.setAdapter(adapter)
            } else {
                println("nil")
            }
        }
        viewModel.citiesError.observe(this) {

            if (it != null) {
                println("citiesError.observe")
            }
        }

        // Same pattern for counties; this list is fed to etCounty.
        viewModel.countiesLiveData.observe(this) {

            if (it != null) {
                println("countiesLiveData.observe data size ${it.data!!.size}")
                counties = it.data!!

                val countyNames = counties.map { county ->
                    county.name
                }
                val adapter =
                    ArrayAdapter(this, android.R.layout.simple_list_item_1, countyNames)
                etCounty.setAdapter(adapter)
            } else {
                println("nil")
            }
        }
        viewModel.countiesError.observe(this) {

            if (it != null) {
                println("countiesError.observe")
            }
        }

        // The success sheet's button dismisses the sheet and then finishes the activity.
        viewModel.addAddressLiveData.observe(this) {

            if (it != null) {

                println("addAddressLiveData")

                successSheetFragment = SuccessBottomSheet(
                    getString(R.string.address_added),
                    "",
                    View.OnClickListener { successSheetFragment.dismiss(); finish() },
                    R.string.ok
                )
                successSheetFragment.show(supportFragmentManager, successSheetFragment.tag)
            } else {
                println("nil")
            }
        }
        viewModel.addAddressError.observe(this) {

            if (it != null) {
                println("addAddressError.observe")
            }
        }

        // Edit-mode counterpart of the add result, shown with the updates-saved message.
        viewModel.updateAddressLiveData.observe(this) {

            if (it != null) {

                println("updateAddressLiveData")

                successSheetFragment = SuccessBottomSheet(
                    getString(R.string.updates_saved),
                    "",
                    View.OnClickListener { successSheetFragment.dismiss(); finish() },
                    R.string.ok
                )
                successSheetFragment.show(supportFragmentManager, successSheetFragment.tag)
            } else {
                println("nil")
            }
        }
        viewModel.updateAddressError.observe(this) {

            if (it != null) {
                println("updateAddressError.observe")
            }
        }

        // Delete result: the sheet confirms the deletion and leaves the screen through its button.
        viewModel.deleteAddressLiveData.observe(this) {

            if (it != null) {

                println("deleteAddressLiveData.observe")

                successSheetFragment = SuccessBottomSheet(
                    getString(R.string.address_deleted),
                    "",
                    View.OnClickListener { successSheetFragment.dismiss(); finish() },
                    R.string.ok
                )
                // Blocks dismissal by back press or an outside tap, so the sheet can only close
                // through its button, which also finishes the activity.
                successSheetFragment.isCancelable = false
                successSheetFragment.show(supportFragmentManager, successSheetFragment.tag)
            } else {
                println("nil")
            }
        }

        viewModel.deleteAddressError.observe(this) {

            if (it != null) {
                println("deleteAddressError.observe")
            }
        }


    }

    /**
     * Reassigned by each result observer, so the button callbacks dismiss whichever sheet was
     * shown last.
     */
    private lateinit var successSheetFragment: SuccessBottomSheet
}
