/*
 * Fixes AIResponse's type argument to List<InvoiceData> as a named class.
 */
package com.valtetor.data.model.response

import com.valtetor.data.base.AIResponse
import com.valtetor.data.model.data.InvoiceData

class InvoicesResponse : AIResponse<List<InvoiceData>>()
