/*
 * Wraps one Long id, which Gson serialises under the key "id".
 */
package com.valtetor.data.model.request

import com.google.gson.annotations.SerializedName

data class DeleteRecipientRequest(
    @field:SerializedName("id") val id: Long
)
