/*
 * Payload type with no fields, which @Keep protects from removal or renaming during shrinking.
 */
package com.valtetor.data.base

import androidx.annotation.Keep

@Keep
class EmptyData
