/*
 * Fixes AIResponse's type argument to List<BfmOrderData> as a named class.
 */
package com.valtetor.data.model.response

import com.valtetor.data.base.AIResponse
import com.valtetor.data.model.data.BfmOrderData

class BfmOrdersResponse : AIResponse<List<BfmOrderData>>()
