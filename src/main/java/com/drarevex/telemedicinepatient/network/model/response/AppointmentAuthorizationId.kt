/*
 * Represents an appointment authorization with its code, expiry, transfer time, registrant and
 * agent list, and makes it parcelable. The agent list is written as a presence int, a size, and
 * then each AgentId through its own writeToParcel. It is read back through AgentId.CREATOR in the
 * same order. isTransfer compares the first agent's id with the signed-in user's systemUid from
 * App.instance.
 */
package com.drarevex.telemedicinepatient.network.model.response

import android.os.Parcel
import android.os.Parcelable

import com.drarevex.telemedicinepatient.manager.app.App
import com.google.gson.annotations.SerializedName

data class AppointmentAuthorizationId(
    @SerializedName("_id")
    val id: String? = null,
    val authCode: String? = null,
    val authCodeExpiredTime: String? = null,
    val transferTime: String? = null,
    val registrantId: String? = null,
    val agentIds: List<AgentId>? = null,
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        // a leading 0 marks a null list, otherwise size and items follow
        if (parcel.readInt() == 0) null else List(parcel.readInt()) { AgentId.CREATOR.createFromParcel(parcel) }
    )

    /**
     * Only the first agent counts, and a null or empty list gives null.
     */
    fun getAgentId(): String? = agentIds?.firstOrNull()?.id
    /**
     * True only when a first agent id exists and differs from the current user's systemUid.
     */
    fun isTransfer(): Boolean {
        return (getAgentId() != null && getAgentId() != App.instance.userData.systemUid)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(authCode)
        dest.writeString(authCodeExpiredTime)
        dest.writeString(transferTime)
        dest.writeString(registrantId)
        // A null list writes just 0, and the reader then skips the size. Example: two agents write
        // 1, then 2, then both records.
        if (agentIds == null) {
            dest.writeInt(0)
            return
        }
        dest.writeInt(1)
        dest.writeInt(agentIds.size)
        for (agentId in agentIds) {
            agentId.writeToParcel(dest, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AppointmentAuthorizationId> {
        override fun createFromParcel(parcel: Parcel): AppointmentAuthorizationId {
            return AppointmentAuthorizationId(parcel)
        }

        override fun newArray(size: Int): Array<AppointmentAuthorizationId?> {
            return arrayOfNulls(size)
        }
    }
}
