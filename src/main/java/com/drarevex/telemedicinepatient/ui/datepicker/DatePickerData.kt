/*
 * Holds a year, month and day and makes them Parcelable by hand, so they can travel in a Bundle or
 * Intent.
 */
package com.drarevex.telemedicinepatient.ui.datepicker

import android.os.Parcel
import android.os.Parcelable

data class DatePickerData(
    val year: Int = 0,
    val month: Int = 0,
    val day: Int = 0,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The fields are written in year, month, day order, and createFromParcel reads them back in
     * the same order, so the two must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(year)
        dest.writeInt(month)
        dest.writeInt(day)
    }

    class Creator : Parcelable.Creator<DatePickerData> {
        override fun createFromParcel(parcel: Parcel): DatePickerData {
            return DatePickerData(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
            )
        }

        override fun newArray(size: Int): Array<DatePickerData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DatePickerData> = Creator()
    }
}
