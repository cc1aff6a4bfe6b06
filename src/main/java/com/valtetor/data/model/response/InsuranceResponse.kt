/*
 * Fixes AIResponse's type argument to a single InsuranceData as a named class.
 */
package com.valtetor.data.model.response

import com.valtetor.data.base.AIResponse
import com.valtetor.data.model.data.InsuranceData

class InsuranceResponse : AIResponse<InsuranceData>()
