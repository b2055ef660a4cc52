/*
 * Represents how a refund ended (skipped, succeeded, or failed with an optional message), made
 * Parcelable by hand so it can travel in bundles. Each subtype writes and reads its own parcel
 * data through its own CREATOR.
 */
package com.drarevex.telemedicinepatient.ui.home.appointmentResult

import android.os.Parcel
import android.os.Parcelable

sealed class RefundState : Parcelable {

    data object Skip : RefundState(){
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The int carries no data. createFromParcel reads it back, discards it and returns the
            // singleton, so reads and writes stay balanced.
            parcel.writeInt(1)
        }

        @JvmField val CREATOR = object : Parcelable.Creator<Skip> {
            override fun createFromParcel(parcel: Parcel): Skip = parcel.readInt().let { Skip }
            override fun newArray(size: Int): Array<Skip?> = arrayOfNulls(size)
        }

        override fun toString(): String {
            return "Skip"
        }
    }

    data object Success : RefundState(){
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField val CREATOR = object : Parcelable.Creator<Success> {
            override fun createFromParcel(parcel: Parcel): Success = parcel.readInt().let { Success }
            override fun newArray(size: Int): Array<Success?> = arrayOfNulls(size)
        }

        override fun toString(): String {
            return "Success"
        }
    }
    data class Fail(val error: String?) : RefundState(){
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // A null error is written as a null string, and readString in createFromParcel returns
            // it as null again.
            parcel.writeString(error)
        }

        /**
         * A companion object named CREATOR gives Fail the static CREATOR field that Parcelable
         * requires.
         */
        companion object CREATOR : Parcelable.Creator<Fail> {
            override fun createFromParcel(parcel: Parcel): Fail = Fail(parcel.readString())
            override fun newArray(size: Int): Array<Fail?> = arrayOfNulls(size)
        }
    }
}
