/*
 * Fixes AIResponse's type argument to List<BfmProductData> as a named class.
 */
package com.valtetor.data.model.response

import com.valtetor.data.base.AIResponse
import com.valtetor.data.model.data.BfmProductData

class BfmProductsResponse : AIResponse<List<BfmProductData>>()
