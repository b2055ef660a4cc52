/*
 * Carries an appointment status, a check-in call flag and status text across Android components as
 * a Parcelable, writing each field by hand in a fixed order that createFromParcel reads back in
 * the same sequence.
 */
package com.drarevex.telemedicinepatient.network.model.response

import android.os.Parcel
import android.os.Parcelable

data class TransformData(
    val appointmentStatus: String? = "",
    val isCallForCheckIn: Boolean? = false,
    val statusTextForAPP: StatusTextForAPP? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(appointmentStatus)
        // A presence int comes before each nullable value: 0 for null and 1 otherwise, so true
        // writes 1 then 1.
        parcel.writeInt(0.takeIf { isCallForCheckIn == null } ?: 1)
        isCallForCheckIn?.let {
            parcel.writeInt(if (it) 1 else 0)
        }
        parcel.writeInt(0.takeIf { statusTextForAPP == null } ?: 1)
        statusTextForAPP?.let {
            statusTextForAPP.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<TransformData> {
        /**
         * A presence int of 0 yields null without reading any further value.
         */
        override fun createFromParcel(parcel: Parcel): TransformData =
            TransformData(
                parcel.readString(),
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
                parcel.readInt().takeIf { it != 0 }?.let { StatusTextForAPP.CREATOR.createFromParcel(parcel) },
            )

        override fun newArray(size: Int): Array<TransformData?> = arrayOfNulls(size)
    }
}
