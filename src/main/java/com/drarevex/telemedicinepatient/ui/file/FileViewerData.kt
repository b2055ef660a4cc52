/*
 * Carries one file's name, type, uri and viewer kind between components by writing them to a
 * Parcel and reading them back in the same order.
 */
package com.drarevex.telemedicinepatient.ui.file

import android.os.Parcel
import android.os.Parcelable

import com.drarevex.telemedicinepatient.manager.file.FileMimeTypes

data class FileViewerData(
    val name: String? = "",
    val type: String? = "",
    val fileViewerType: FileMimeTypes.FileViewerType,
    val uri: String? = ""
): Parcelable{
    override fun describeContents(): Int = 0

    /**
     * createFromParcel reads these four strings back in exactly this order, so reordering either
     * side shifts every field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(type)
        dest.writeString(fileViewerType.name)
        dest.writeString(uri)
    }

    companion object CREATOR : Parcelable.Creator<FileViewerData> {
        /**
         * The enum is rebuilt with valueOf on its stored name, so a null or unknown name throws
         * instead of giving a default.
         */
        override fun createFromParcel(parcel: Parcel): FileViewerData {
            return FileViewerData(
                parcel.readString(),
                parcel.readString(),
                FileMimeTypes.FileViewerType.valueOf(parcel.readString()!!),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<FileViewerData?> {
            return arrayOfNulls(size)
        }
    }
}
