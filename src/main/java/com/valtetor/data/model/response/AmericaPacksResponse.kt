/*
 * Fixes AIResponse's type argument to List<AmericaPackData> as a named class.
 */
package com.valtetor.data.model.response

import com.valtetor.data.base.AIResponse
import com.valtetor.data.model.data.AmericaPackData

class AmericaPacksResponse : AIResponse<List<AmericaPackData>>()
