/*
 * Holds one payment transaction's details, which Gson fills from JSON using the SerializedName
 * keys and which Android can pass between components as a Parcelable. writeToParcel writes the
 * twelve strings in constructor order, and CREATOR.createFromParcel reads them back by position in
 * that same order. Adding, removing or reordering a field therefore needs matching changes in both
 * places, or values land in the wrong properties.
 */
package com.drarevex.telemedicinepatient.network.model.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class DPayDetailId (

    @SerializedName("_id")
    val id:String? = null,

    val code:String? = null,

    val message:String? = null,

    @SerializedName("txid")
    val txId:String? = null,

    val partnerOrderNo:String? = null,

    @SerializedName("txts")
    val txTs:String? = null,

    @SerializedName("campainId")
    val campaignId:String? = null,

    val discountAmt:String? = null,

    val payAmt:String? = null,

    val price:String? = null,

    val modifyTime:String? = null,

    val createTime:String? = null
): Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DPayDetailId> = object : Parcelable.Creator<DPayDetailId> {
            override fun createFromParcel(parcel: Parcel): DPayDetailId {
                // The arguments are positional, so the n-th readString pairs with the n-th
                // writeString, and null strings come back as null.
                return DPayDetailId(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString())
            }

            override fun newArray(size: Int): Array<DPayDetailId?> {
                // This returns an array of the requested size whose slots all start as null.
                return arrayOfNulls(size)
            }

        }
    }

    override fun describeContents(): Int {
        // Zero signals that no special objects, such as file descriptors, are written into the
        // parcel.
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(code)
        dest.writeString(message)
        dest.writeString(txId)
        dest.writeString(partnerOrderNo)
        dest.writeString(txTs)
        dest.writeString(campaignId)
        dest.writeString(discountAmt)
        dest.writeString(payAmt)
        dest.writeString(price)
        dest.writeString(modifyTime)
        dest.writeString(createTime)
    }
}
