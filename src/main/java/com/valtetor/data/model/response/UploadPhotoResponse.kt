/*
 * Fixes AIResponse's type argument to a single UploadPhotoData as a named class.
 */
package com.valtetor.data.model.response

import com.valtetor.data.base.AIResponse
import com.valtetor.data.model.data.UploadPhotoData

class UploadPhotoResponse : AIResponse<UploadPhotoData>()
