/*
 * Pairs an e-mail with an external user id, which Gson writes as EMail and ExternalUserID.
 */
package com.valtetor.data.model.request

import com.google.gson.annotations.SerializedName

data class ExternalSignInRequest(
    @field:SerializedName("EMail") val mail: String,
    @field:SerializedName("ExternalUserID") val id: String
)
