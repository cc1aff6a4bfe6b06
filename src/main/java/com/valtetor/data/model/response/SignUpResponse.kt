/*
 * Fixes AIResponse's type argument to a plain String as a named class.
 */
package com.valtetor.data.model.response

import com.valtetor.data.base.AIResponse

class SignUpResponse : AIResponse<String>()
