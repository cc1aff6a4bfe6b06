/*
 * Fixes AIResponse's type argument to a Boolean as a named class.
 */
package com.valtetor.data.model.response

import com.valtetor.data.base.AIResponse

class IsFavouriteResponse : AIResponse<Boolean>()
