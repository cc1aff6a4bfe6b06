/*
 * Fixes AIResponse's type argument to List<AvailableAwardData> as a named class.
 */
package com.valtetor.data.model.response

import com.valtetor.data.base.AIResponse
import com.valtetor.data.model.data.AvailableAwardData

class AvailableAwardsResponse : AIResponse<List<AvailableAwardData>>()
