/*
 * Fixes AIResponse's type argument to a single SelectAddressData as a named class.
 */
package com.valtetor.data.model.response

import com.valtetor.data.base.AIResponse
import com.valtetor.data.model.data.SelectAddressData

class SelectAddressResponse : AIResponse<SelectAddressData>()
