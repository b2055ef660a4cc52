/*
 * Holds an appointment id and a question id as a Parcelable so they can be passed inside a Bundle.
 */
package com.drarevex.telemedicinepatient.ui.home.rating

import android.os.Parcel
import android.os.Parcelable

data class RatingAppData (
    val appointmentId: String,
    val questionId: String
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<RatingAppData> {
        override fun createFromParcel(parcel: Parcel): RatingAppData = RatingAppData(parcel)
        override fun newArray(size: Int): Array<RatingAppData?> = arrayOfNulls(size)
    }

    /**
     * Reads the strings in the same order writeToParcel writes them; a null string throws here
     * because of the non-null assertions.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(appointmentId)
        parcel.writeString(questionId)
    }

    override fun describeContents(): Int {
        return 0
    }
}
