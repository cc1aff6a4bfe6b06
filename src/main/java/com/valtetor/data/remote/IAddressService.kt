/*
 * Declares the Retrofit endpoints for address data. The country, city and county lookups feed one
 * another by id. The current user's saved addresses are listed and edited, an address is picked
 * for an order, and recipients are listed and edited. Every call returns a cold Single, so no
 * request goes out until it is subscribed, and each new subscription sends the request again.
 */
package com.valtetor.data.remote

import com.valtetor.data.base.EmptyResponse
import com.valtetor.data.model.request.AddNewAddressRequest
import com.valtetor.data.model.request.AddNewRecipientRequest
import com.valtetor.data.model.request.DeleteAddressRequest
import com.valtetor.data.model.request.SelectAddressRequest
import com.valtetor.data.model.request.UpdateAddressRequest
import com.valtetor.data.model.request.UpdateRecipientRequest
import com.valtetor.data.model.response.CitiesResponse
import com.valtetor.data.model.response.CountiesResponse
import com.valtetor.data.model.response.CountriesResponse
import com.valtetor.data.model.response.RecipientsResponse
import com.valtetor.data.model.response.SelectAddressResponse
import com.valtetor.data.model.response.TurkeyAddressesResponse

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface IAddressService {

    @GET("countrylist")
    fun getCountrylist(): Single<CountriesResponse>

    /**
     * The countryId comes from an entry of getCountrylist and is sent as a query string, e.g.
     * countryId=5 gives citylist?countryId=5; getCountyList narrows the same way by cityId.
     */
    @GET("citylist")
    fun getCityList(@Query("countryId") countryId: Int): Single<CitiesResponse>

    @GET("countylist")
    fun getCountyList(@Query("cityId") cityId: Int): Single<CountiesResponse>

    @GET("user/getcurrentuseraddress")
    fun getMyAddresses(): Single<TurkeyAddressesResponse>

    @POST("address/update")
    fun updateAddress(@Body updateAddressRequest: UpdateAddressRequest): Single<EmptyResponse>

    @POST("address/add")
    fun addNewAddress(@Body addNewAddressRequest: AddNewAddressRequest): Single<EmptyResponse>

    /**
     * The id goes into the path, URL-encoded by Retrofit, and a DeleteAddressRequest body is sent
     * along with it.
     */
    @POST("address/delete/{address_id}")
    fun deleteAddress(
        @Path("address_id") addressId: String,
        @Body deleteAddressRequest: DeleteAddressRequest
    ): Single<EmptyResponse>

    @POST("orderselectaddress")
    fun selectAddress(@Body selectAddressRequest: SelectAddressRequest): Single<SelectAddressResponse>

    @GET("user/recipientlist")
    fun getRecipients(): Single<RecipientsResponse>

    @POST("user/recipient/update")
    fun updateRecipient(@Body updateRecipientRequest: UpdateRecipientRequest): Single<EmptyResponse>

    @POST("user/recipient/add")
    fun addNewRecipient(@Body addNewRecipientRequest: AddNewRecipientRequest): Single<EmptyResponse>

    @POST("user/recipient/delete")
    fun deleteRecipient(@Query("id") recipientId: String): Single<EmptyResponse>

}
