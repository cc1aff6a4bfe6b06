/*
 * Declares the Retrofit endpoints for invoices: a GET that lists them and a POST that pays with a
 * PaymentRequest body; InvoiceService wraps both.
 */
package com.valtetor.data.remote

import com.valtetor.data.base.EmptyResponse
import com.valtetor.data.model.request.PaymentRequest
import com.valtetor.data.model.response.InvoicesResponse

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface IInvoiceService {

    @GET("invoice/get")
    fun getInvoices(): Single<InvoicesResponse>

    @POST("invoice/pay")
    fun pay(@Body paymentRequest: PaymentRequest): Single<EmptyResponse>
}
