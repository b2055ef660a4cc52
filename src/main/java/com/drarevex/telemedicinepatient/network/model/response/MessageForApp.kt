/*
 * Holds one text for the app in two locales, which Gson maps from the "zh-TW" and "en-US" JSON
 * keys, and lets Android pass it between components as a Parcelable. Both strings are written and
 * read in the same order, zhTW first.
 */
package com.drarevex.telemedicinepatient.network.model.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 給APP內容的資料格式
 */
data class MessageForApp(
    @SerializedName("zh-TW")
    val zhTW: String? = null,
    @SerializedName("en-US")
    val enUS: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(zhTW)
        dest.writeString(enUS)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MessageForApp> {
            // Reads the strings in write order; swapping the two reads would exchange the
            // languages.
            override fun createFromParcel(parcel: Parcel): MessageForApp =
                MessageForApp(parcel.readString(), parcel.readString())
            override fun newArray(size: Int): Array<MessageForApp?> = arrayOfNulls(size)
        }
    }
}
