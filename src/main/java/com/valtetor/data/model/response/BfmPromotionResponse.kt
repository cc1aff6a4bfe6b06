/*
 * Fixes AIResponse's type argument to a single BfmPromotionData as a named class.
 */
package com.valtetor.data.model.response

import com.valtetor.data.base.AIResponse
import com.valtetor.data.model.data.BfmPromotionData

class BfmPromotionResponse : AIResponse<BfmPromotionData>()
