/*
 * Wraps one Int id, which Gson serialises under the key "id".
 */
package com.valtetor.data.model.request

import com.google.gson.annotations.SerializedName

data class DeleteAddressRequest(
    @field:SerializedName("id") val id: Int
)
