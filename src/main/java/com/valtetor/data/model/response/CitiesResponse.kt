/*
 * Fixes AIResponse's type argument to List<CityData> as a named class.
 */
package com.valtetor.data.model.response

import com.valtetor.data.base.AIResponse
import com.valtetor.data.model.data.CityData

class CitiesResponse : AIResponse<List<CityData>>()
