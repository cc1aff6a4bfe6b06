/*
 * Fixes AIResponse's type argument to a java.util.ArrayList of CountyData.
 */
package com.valtetor.data.model.response

import com.valtetor.data.base.AIResponse
import com.valtetor.data.model.data.CountyData
import java.util.ArrayList

class CountiesResponse : AIResponse<ArrayList<CountyData>>()
