/*
 * Fixes AIResponse's type argument to a single PromotionData as a named class.
 */
package com.valtetor.data.model.response

import com.valtetor.data.base.AIResponse
import com.valtetor.data.model.data.PromotionData

class PromotionResponse : AIResponse<PromotionData>()
