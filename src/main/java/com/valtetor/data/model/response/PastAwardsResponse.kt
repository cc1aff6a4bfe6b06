/*
 * Fixes AIResponse's type argument to List<PastAwardData> as a named class.
 */
package com.valtetor.data.model.response

import com.valtetor.data.base.AIResponse
import com.valtetor.data.model.data.PastAwardData

class PastAwardsResponse : AIResponse<List<PastAwardData>>()
