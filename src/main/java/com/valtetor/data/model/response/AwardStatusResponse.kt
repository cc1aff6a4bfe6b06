/*
 * Fixes AIResponse's type argument to a single AwardStatusData as a named class.
 */
package com.valtetor.data.model.response

import com.valtetor.data.base.AIResponse
import com.valtetor.data.model.data.AwardStatusData

class AwardStatusResponse : AIResponse<AwardStatusData>()
