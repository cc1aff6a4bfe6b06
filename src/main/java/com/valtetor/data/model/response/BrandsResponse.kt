/*
 * Fixes AIResponse's type argument to List<BrandData> as a named class.
 */
package com.valtetor.data.model.response

import com.valtetor.data.base.AIResponse
import com.valtetor.data.model.data.BrandData

class BrandsResponse : AIResponse<List<BrandData>>()
