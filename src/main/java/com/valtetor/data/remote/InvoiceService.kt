/*
 * Passes invoice listing and payment straight to the injected IInvoiceService, adding no threading
 * or error handling, so subscribers choose schedulers and handle failures.
 */
package com.valtetor.data.remote

import com.valtetor.data.base.EmptyResponse
import com.valtetor.data.model.request.PaymentRequest
import com.valtetor.data.model.response.InvoicesResponse

import io.reactivex.Single

import javax.inject.Inject

class InvoiceService @Inject constructor(
    private val api: IInvoiceService
) {
    fun getInvoices(): Single<InvoicesResponse> = api.getInvoices()

    fun pay(pr: PaymentRequest): Single<EmptyResponse> = api.pay(pr)
}
