/*
 * Fixes AIResponse's type argument to List<MerchantData> as a named class.
 */
package com.valtetor.data.model.response

import com.valtetor.data.base.AIResponse
import com.valtetor.data.model.data.MerchantData

class MerchantsResponse : AIResponse<List<MerchantData>>()
