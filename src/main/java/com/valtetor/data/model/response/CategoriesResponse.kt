/*
 * Fixes AIResponse's type argument to List<CategoryData> as a named class.
 */
package com.valtetor.data.model.response

import com.valtetor.data.base.AIResponse
import com.valtetor.data.model.data.CategoryData

class CategoriesResponse : AIResponse<List<CategoryData>>()
