/*
 * Forwards address, recipient and location lookups one-to-one to an injected IAddressService,
 * returning whatever each api call returns. The api reference is its only state, so it adds no
 * checks and imposes no call order.
 */
package com.valtetor.data.remote

import com.valtetor.data.model.request.AddNewAddressRequest
import com.valtetor.data.model.request.AddNewRecipientRequest
import com.valtetor.data.model.request.DeleteAddressRequest
import com.valtetor.data.model.request.SelectAddressRequest
import com.valtetor.data.model.request.UpdateAddressRequest
import com.valtetor.data.model.request.UpdateRecipientRequest

import javax.inject.Inject

class AddressService @Inject constructor(
    private val api: IAddressService
) {
    fun getMyAddresses() = api.getMyAddresses()

    fun getRecipients() = api.getRecipients()

    /**
     * The Int id is sent twice, once converted to a string argument and once wrapped in a
     * DeleteAddressRequest body.
     */
    fun deleteAddress(addressId: Int) =
        api.deleteAddress(addressId.toString(), DeleteAddressRequest(addressId))

    fun deleteRecipient(recipientId:Long) = api.deleteRecipient(recipientId.toString())

    fun getCountryList() = api.getCountrylist()

    /**
     * Location lookups chain by id: a city list needs a countryId, and a county list needs a
     * cityId.
     */
    fun getCityList(countryId: Int) = api.getCityList(countryId)

    fun getCountyList(cityId: Int) = api.getCountyList(cityId)

    fun addNewAddress(anar:AddNewAddressRequest) = api.addNewAddress(anar)

    fun addNewRecipient(anrr: AddNewRecipientRequest) = api.addNewRecipient(anrr)

    fun updateRecipient(urr: UpdateRecipientRequest) = api.updateRecipient(urr)

    fun updateAddress(uar: UpdateAddressRequest) = api.updateAddress(uar)

    fun selectAddress(sar: SelectAddressRequest) = api.selectAddress(sar)
}
