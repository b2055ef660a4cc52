/*
 * Carries the data for setting up an appointment and implements Parcelable, so it can be flattened
 * into an Android Parcel and rebuilt. writeToParcel writes the fields in declaration order, and
 * the Parcel constructor reads them back in that same order. Adding or reordering a property
 * therefore needs matching changes in both. The CREATOR companion is how the framework rebuilds
 * instances, and it delegates to that constructor.
 */
package com.drarevex.telemedicinepatient.network.model.request

import android.os.Parcel
import android.os.Parcelable

data class SetUpAppointmentRequest(
    val outpatientId: String = "",
    val promotionId: String? = null,
    var name: String? = null,
    var mobile: String? = null,
    var personalId: String? = null,
    var personalIdType: String? = null,
    var birthday: String? = null,
    val isAgreeToSharingMeasurementData: Boolean? = null,
    val eCouponSn: String? = null,
    val drarevexId: String? = null,
    val chiefComplaint: String? = null,
    var isAssistCreateAppointment: Boolean? = null,
    val visitMethod: String? = null
) : Parcelable {
    // Nullable booleans are stored as a presence flag followed by the value
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString()
    ) {
    }

    /**
     * Every String is written unconditionally, even when null, so the constructor reads exactly
     * one slot per field with no extra markers. outpatientId is non-null here, which the
     * constructor's !! relies on.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(outpatientId)
        parcel.writeString(promotionId)
        parcel.writeString(name)
        parcel.writeString(mobile)
        parcel.writeString(personalId)
        parcel.writeString(personalIdType)
        parcel.writeString(birthday)
        // For example, false becomes the ints 1 then 0, while null becomes a single 0 with no
        // second value.
        if (isAgreeToSharingMeasurementData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt((if (isAgreeToSharingMeasurementData == true) 1 else 0))
        }
        parcel.writeString(eCouponSn)
        parcel.writeString(drarevexId)
        parcel.writeString(chiefComplaint)
        if (isAssistCreateAppointment == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt((if (isAssistCreateAppointment == true) 1 else 0))
        }
        parcel.writeString(visitMethod)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR because Android looks up a static field of that name to unparcel this type.
     */
    companion object CREATOR : Parcelable.Creator<SetUpAppointmentRequest> {
        override fun createFromParcel(parcel: Parcel): SetUpAppointmentRequest {
            return SetUpAppointmentRequest(parcel)
        }

        override fun newArray(size: Int): Array<SetUpAppointmentRequest?> {
            return arrayOfNulls(size)
        }
    }


}
