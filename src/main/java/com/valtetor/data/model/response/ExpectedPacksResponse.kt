/*
 * Fixes AIResponse's type argument to List<ExpectedPackData> as a named class.
 */
package com.valtetor.data.model.response

import com.valtetor.data.base.AIResponse
import com.valtetor.data.model.data.ExpectedPackData

class ExpectedPacksResponse : AIResponse<List<ExpectedPackData>>()
