/*
 * Fixes AIResponse's type argument to a single SignInData as a named class.
 */
package com.valtetor.data.model.response

import com.valtetor.data.base.AIResponse
import com.valtetor.data.model.data.SignInData

class SignInResponse : AIResponse<SignInData>()
