/*
 * Holds the result a user chooses, as a topic plus tag ids or NHI codes, or as NHI codes alone, so
 * it can be passed between Android components as a Parcelable. Each subclass writes its fields to
 * a Parcel in a fixed order, and its CREATOR reads them back in that same order. Changing the
 * order on only one side makes fields read wrongly. Reading uses !!, so a null topic or list in
 * the parcel throws NullPointerException.
 */
package com.drarevex.telemedicinepatient.ui.home.chooseResult

import android.os.Parcel
import android.os.Parcelable

/**
 * Each subclass supplies its own writeToParcel and CREATOR; the sealed parent shares no parcel
 * code.
 */
sealed class ChooseResultType : Parcelable {

    data class OutpatientSymptomResult(
        val topic: String,
        val tagIds: List<String>
    ) : ChooseResultType() {
        /**
         * Writes topic before tagIds; createFromParcel below must read them in this order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(topic)
            parcel.writeStringList(tagIds)
        }

        override fun describeContents() = 0

        /**
         * The companion is named CREATOR because Android finds a Parcelable's static creator field
         * by that name.
         */
        companion object CREATOR : Parcelable.Creator<OutpatientSymptomResult> {
            override fun createFromParcel(parcel: Parcel) = OutpatientSymptomResult(
                topic = parcel.readString()!!,
                tagIds = parcel.createStringArrayList()!!
            )

            override fun newArray(size: Int): Array<OutpatientSymptomResult?> = arrayOfNulls(size)
        }
    }

    /**
     * Same parcel layout as OutpatientSymptomResult, a topic then a string list, but the list
     * holds NHI codes.
     */
    data class SymptomToDepartmentResult(
        val topic: String,
        val nhiCodes: List<String>
    ) : ChooseResultType() {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(topic)
            parcel.writeStringList(nhiCodes)
        }

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<SymptomToDepartmentResult> {
            override fun createFromParcel(parcel: Parcel) = SymptomToDepartmentResult(
                topic = parcel.readString()!!,
                nhiCodes = parcel.createStringArrayList()!!
            )

            override fun newArray(size: Int): Array<SymptomToDepartmentResult?> = arrayOfNulls(size)
        }
    }

    data class ConsultSymptomResult(
        val topic: String,
        val tagIds: List<String>
    ) : ChooseResultType() {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(topic)
            parcel.writeStringList(tagIds)
        }

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<ConsultSymptomResult> {
            override fun createFromParcel(parcel: Parcel) = ConsultSymptomResult(
                topic = parcel.readString()!!,
                tagIds = parcel.createStringArrayList()!!
            )

            override fun newArray(size: Int): Array<ConsultSymptomResult?> = arrayOfNulls(size)
        }
    }

    /**
     * Writes only the code list, so its parcel holds a single string list and no topic.
     */
    data class NHIDepartmentResult(
        val nhiCodes: List<String>
    ) : ChooseResultType() {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeStringList(nhiCodes)
        }

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<NHIDepartmentResult> {
            override fun createFromParcel(parcel: Parcel) = NHIDepartmentResult(
                nhiCodes = parcel.createStringArrayList()!!
            )

            override fun newArray(size: Int): Array<NHIDepartmentResult?> = arrayOfNulls(size)
        }
    }
}
