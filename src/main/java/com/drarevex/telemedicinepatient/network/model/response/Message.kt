/*
 * Carries one chat message and lets Android pass it between components as a Parcelable.
 * writeToParcel and CREATOR.createFromParcel must keep the same field order. Before the nullable
 * Int and Boolean, each side writes or reads a 0/1 presence flag so that null survives the round
 * trip. isBySelf compares the sender with the signed-in user's systemUid.
 */
package com.drarevex.telemedicinepatient.network.model.response

import android.os.Parcel
import android.os.Parcelable

import com.drarevex.telemedicinepatient.manager.app.App

data class Message(
    val id: Int? = 0,
    val from: String? = "",
    val fromName: String? = "",
    val text: String? = "",
    val time: String? = "",
    /**是否提交失敗*/
    var submitError: Boolean? = false,
) : Parcelable {

    fun isBySelf(): Boolean {
        // Reads App.instance.userData.systemUid on every call, so the result follows whichever
        // user data is current.
        return from == App.instance.userData.systemUid
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null id is written as a single 0, and any other id as 1 followed by the value, so an
        // id of 7 writes 1 then 7.
        if (id == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(id)
        }
        dest.writeString(from)
        dest.writeString(fromName)
        dest.writeString(text)
        dest.writeString(time)
        if (submitError == null) dest.writeInt(0) else {
            dest.writeInt(1)
            // The flag is followed by the Boolean written as an Int: true becomes 1 and false
            // becomes 0.
            dest.writeInt(if (submitError == true) 1 else 0)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Message> = object : Parcelable.Creator<Message> {
            override fun createFromParcel(source: Parcel): Message {
                // The arguments bind by position to id, from, fromName, text, time and
                // submitError, which is exactly the write order.
                return Message(
                    if (source.readInt() == 0) null else source.readInt(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    if (source.readInt() == 0) null else source.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<Message?> {
                return arrayOfNulls(size)
            }
        }
    }
}
