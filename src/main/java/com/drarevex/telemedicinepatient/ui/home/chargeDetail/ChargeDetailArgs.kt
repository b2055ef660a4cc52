/*
 * Carries the charge detail screen's arguments through a Parcel: writeToParcel writes the two ids,
 * the nested ChargeDetailData, the finished flag and the outpatient type name, and CREATOR reads
 * them back in that same order.
 */
package com.drarevex.telemedicinepatient.ui.home.chargeDetail

import android.os.Parcel
import android.os.Parcelable
import com.drarevex.telemedicinepatient.ui.home.searchCompany.OutpatientType

data class ChargeDetailArgs(
    val appointmentId: String? = null,
    val chargeTransactionId: String? = null,
    val chargeDetail: ChargeDetailData = ChargeDetailData(),
    val isAppointmentFinished: Boolean = false,
    val outpatientType: OutpatientType = OutpatientType.GENERAL,
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(appointmentId)
        parcel.writeString(chargeTransactionId)
        // The nested data is written inline rather than as a tagged Parcelable, so the reader must
        // call ChargeDetailData.CREATOR at exactly this position.
        chargeDetail.writeToParcel(parcel, flags)
        parcel.writeInt(if (isAppointmentFinished) 1 else 0)
        parcel.writeString(outpatientType.name)
    }

    companion object CREATOR : Parcelable.Creator<ChargeDetailArgs> {
        override fun createFromParcel(parcel: Parcel): ChargeDetailArgs {
            return ChargeDetailArgs(
                parcel.readString(),
                parcel.readString(),
                ChargeDetailData.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0,
                OutpatientType.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<ChargeDetailArgs?> {
            return arrayOfNulls(size)
        }
    }
}
