/*
 * Fixes AIResponse's type argument to List<CountryData> as a named class.
 */
package com.valtetor.data.model.response

import com.valtetor.data.base.AIResponse
import com.valtetor.data.model.data.CountryData

class CountriesResponse : AIResponse<List<CountryData>>()
