/*
 * Describes one cart product that Gson fills from JSON and that can also be placed in a Parcel.
 * Every numeric property except amount has a private setter, so amount is the only value outside
 * code can change.
 */
package com.valtetor.data.model.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class CartProductData : Parcelable {
    @SerializedName("Amount")
    var amount: Int = 0

    @SerializedName("BfmId")
    var bfmId: Long = 0
        private set

    @SerializedName("BfmProductId")
    var productId: Long = 0
        private set

    @SerializedName("CombinePartId")
    var combinePartId: Int = 0
        private set

    @SerializedName("Currency")
    var currency: Int = 0
        private set

    @SerializedName("Name")
    val name: String = ""

    @SerializedName("Brand")
    val brand: String = ""

    @SerializedName("Detail")
    val detail: String = ""

    @SerializedName("ImgUrl")
    val image: String = ""

    @SerializedName("Price")
    var price: Double = 0.0
        private set

    @SerializedName("ProductWebSite")
    val link: String = ""

    @SerializedName("Pieces")
    var pieces: Int = 0
        private set

    @SerializedName("Size")
    val size: String = ""

    @SerializedName("Color")
    val color: String = ""

    @SerializedName("UsCargoType")
    val usCargoType: String = ""

    @SerializedName("SalesPrice")
    var salesPrice: Double = 0.0
        private set

    @SerializedName("Status")
    var status: Int = 0
        private set

    @SerializedName("Type")
    var type: Int = 0
        private set

    @SerializedName("TotalPrice")
    var totalPrice: Double = 0.0
        private set

    @SerializedName("UsaCargoOption")
    var usaCargoOption: Int = 0
        private set

    @SerializedName("Weight")
    var weight: Int = 0
        private set

    /**
     * Returns 0: the parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * Writes only the int 1 as a presence marker; none of the properties go into the parcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    class Creator : Parcelable.Creator<CartProductData> {
        /**
         * Reads the marker written by writeToParcel: a nonzero value yields a new CartProductData
         * with all default values, and 0 yields null.
         */
        override fun createFromParcel(source: Parcel): CartProductData? {
            if (source.readInt() != 0) {
                return CartProductData()
            }
            return null
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<CartProductData?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CartProductData> = Creator()
    }
}
