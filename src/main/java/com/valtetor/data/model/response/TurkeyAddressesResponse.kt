/*
 * Fixes AIResponse's type argument to List<TurkeyAddressData> as a named class.
 */
package com.valtetor.data.model.response

import com.valtetor.data.base.AIResponse
import com.valtetor.data.model.data.TurkeyAddressData

class TurkeyAddressesResponse : AIResponse<List<TurkeyAddressData>>()
