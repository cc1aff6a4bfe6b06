/*
 * Fixes AIResponse's type argument to List<TurkeyPackData> as a named class.
 */
package com.valtetor.data.model.response

import com.valtetor.data.base.AIResponse
import com.valtetor.data.model.data.TurkeyPackData

class TurkeyPacksResponse : AIResponse<List<TurkeyPackData>>()
