/*
 * Carries a doctor's company, department, id, name and optional thumbnail URL as a Parcelable
 * value so it can travel inside a Bundle between screens. writeToParcel and createFromParcel must
 * handle the fields in the same order.
 */
package com.drarevex.telemedicinepatient.ui.home.info

import android.os.Parcel
import android.os.Parcelable

data class DoctorInfoData(
    val companyName: String = "",
    val departmentName: String = "",
    val doctorId: String = "",
    val doctorName: String = "",
    val doctorThumbnailURL: String? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(companyName)
        writeString(departmentName)
        writeString(doctorId)
        writeString(doctorName)
        writeString(doctorThumbnailURL)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<DoctorInfoData> {
        /**
         * Reads the fields back in the order they were written. The first four use !! because they
         * come from non-null properties, so a parcel holding null in one of those slots throws
         * here.
         */
        override fun createFromParcel(parcel: Parcel): DoctorInfoData {
            return DoctorInfoData(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<DoctorInfoData?> = arrayOfNulls(size)
    }
}
