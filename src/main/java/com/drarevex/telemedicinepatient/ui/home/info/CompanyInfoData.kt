/*
 * Holds one company's display fields and makes them Parcelable by writing and reading all six in a
 * fixed order, so CompanyInfoDialogArgs can put a company into a Bundle.
 */
package com.drarevex.telemedicinepatient.ui.home.info

import android.os.Parcel
import android.os.Parcelable

data class CompanyInfoData(
    val id: String = "",
    val name: String = "",
    val thumbnailURL: String? = null,
    val brief: String = "",
    val address: String = "",
    val phone: String = ""
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The write order here must match the read order in createFromParcel, or values are silently
     * swapped on restore.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(id)
            writeString(name)
            writeString(thumbnailURL)
            writeString(brief)
            writeString(address)
            writeString(phone)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CompanyInfoData> =
            object : Parcelable.Creator<CompanyInfoData> {
                // Every field except thumbnailURL is asserted non-null, so a parcel with a null in
                // any of those slots throws here.
                override fun createFromParcel(source: Parcel): CompanyInfoData = CompanyInfoData(
                    id = source.readString()!!,
                    name = source.readString()!!,
                    thumbnailURL = source.readString(),
                    brief = source.readString()!!,
                    address = source.readString()!!,
                    phone = source.readString()!!
                )

                override fun newArray(size: Int): Array<CompanyInfoData?> = arrayOfNulls(size)
            }
    }
}
