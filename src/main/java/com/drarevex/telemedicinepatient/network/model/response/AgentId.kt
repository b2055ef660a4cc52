/*
 * Carries an agent record whose JSON "_id" key maps to id, and flattens it into an Android Parcel.
 * The Parcel constructor and writeToParcel must handle the fields in the same order: id, code,
 * valid, name, createTime. The valid flag is written as a presence int followed by a value int, so
 * null, false and true stay distinct.
 */
package com.drarevex.telemedicinepatient.network.model.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AgentId(
    @SerializedName("_id")
    val id: String? = "",
    val code: String? = null,
    val valid: Boolean? = false,
    val name: String? = null,
    val createTime: String? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        // a leading 0 marks a null value, otherwise the value follows
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(code)
        // Example: false writes 1 then 0, and null writes only 0, so the reader's first readInt
        // ends the flag there.
        if (valid == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (valid) 1 else 0)
        }
        dest.writeString(name)
        dest.writeString(createTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * AppointmentAuthorizationId rebuilds each agent through this creator from a shared parcel, so
     * reads must consume exactly what writeToParcel wrote.
     */
    companion object CREATOR : Parcelable.Creator<AgentId> {
        override fun createFromParcel(parcel: Parcel): AgentId {
            return AgentId(parcel)
        }

        override fun newArray(size: Int): Array<AgentId?> {
            return arrayOfNulls(size)
        }
    }
}
