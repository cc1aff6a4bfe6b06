/*
 * Fixes AIResponse's type argument to List<RecipientData> as a named class.
 */
package com.valtetor.data.model.response

import com.valtetor.data.base.AIResponse
import com.valtetor.data.model.data.RecipientData

class RecipientsResponse : AIResponse<List<RecipientData>>()
