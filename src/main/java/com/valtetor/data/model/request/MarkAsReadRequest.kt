/*
 * Sends a list of Long ids, which Gson writes as a JSON array under "IDs".
 */
package com.valtetor.data.model.request

import com.google.gson.annotations.SerializedName

data class MarkAsReadRequest(
    @field:SerializedName("IDs") val ids: List<Long>
)
