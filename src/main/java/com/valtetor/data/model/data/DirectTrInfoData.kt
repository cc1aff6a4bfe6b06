/*
 * Gson reads this from the BfmId, IsDirectTR and OrderStatus keys. Because it is Serializable, it
 * can be passed as a Bundle or Intent extra.
 */
package com.valtetor.data.model.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
class DirectTrInfoData : Serializable {
    @SerializedName("BfmId")
    var bfmId: Long = 0
        private set

    @SerializedName("IsDirectTR")
    var isDirectTr = false
        private set

    @SerializedName("OrderStatus")
    var status = 0
        private set
}
