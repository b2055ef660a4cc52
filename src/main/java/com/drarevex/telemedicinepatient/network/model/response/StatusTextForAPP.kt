/*
 * Carries an optional patient-side and doctor-side MessageForApp across an Android Parcel. Each
 * field is written as an int flag (0 when null, 1 when present) followed by the message's own
 * contents. createFromParcel reads them back in that same order, so writing and reading must stay
 * in step.
 */
package com.drarevex.telemedicinepatient.network.model.response

import android.os.Parcel
import android.os.Parcelable

data class StatusTextForAPP(
        val patientAPP: MessageForApp? = null,
        val doctorAPP: MessageForApp? = null) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (patientAPP == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            patientAPP?.writeToParcel(parcel, flags)
        }
        if (doctorAPP == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            doctorAPP?.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StatusTextForAPP> {
        override fun createFromParcel(parcel: Parcel): StatusTextForAPP {
            // Kotlin evaluates named arguments in the order written, so patientAPP's flag and body
            // are read before doctorAPP's, matching writeToParcel.
            return StatusTextForAPP(
                patientAPP = if (parcel.readInt() == 0) null else MessageForApp.CREATOR.createFromParcel(
                    parcel
                ),
                doctorAPP = if (parcel.readInt() == 0) null else MessageForApp.CREATOR.createFromParcel(
                    parcel
                )
            )
        }

        override fun newArray(size: Int): Array<StatusTextForAPP?> {
            return arrayOfNulls(size)
        }
    }
}
