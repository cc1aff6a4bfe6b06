/*
 * Response body that carries only Result and Message, with EmptyData as its payload type.
 */
package com.valtetor.data.base

import androidx.annotation.Keep

@Keep
class EmptyResponse : AIEmptyResponse<EmptyData>() {
}
