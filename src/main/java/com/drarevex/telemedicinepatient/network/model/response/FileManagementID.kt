/*
 * Holds metadata about one file, filled by Gson from JSON in which the key "_id" maps to id, and
 * makes it Parcelable so it can travel in an Intent or Bundle. The Parcel constructor and
 * writeToParcel form a matched pair: strings are written directly, while the nullable Boolean and
 * Int each get a presence flag first.
 */
package com.drarevex.telemedicinepatient.network.model.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class FileManagementID(
    @SerializedName(value = "_id") val id: String? = null,
    val valid: Boolean? = false,
    val fileName: String? = null,
    val fileType: String? = null,
    val fileSize: Int? = null,
    val createdBy: String? = null,
    val expDate: String? = null,
    val modifyTime: String? = null,
    val createTime: String? = null
) : Parcelable {
    // Nullable values are preceded by a presence flag (0 = null, 1 = value follows)
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * Fields are written in the same order the Parcel constructor reads them, so adding or moving
     * a field in one place without the other misaligns every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        if (valid == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // For example, valid = false writes 1 then 0 and reads back as false, while null
            // writes a single 0.
            parcel.writeInt(if (valid) 1 else 0)
        }
        parcel.writeString(fileName)
        parcel.writeString(fileType)
        if (fileSize == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // A fileSize of 0 writes 1 then 0 and reads back as 0, not null, because the flag
            // alone marks absence.
            parcel.writeInt(fileSize)
        }
        parcel.writeString(createdBy)
        parcel.writeString(expDate)
        parcel.writeString(modifyTime)
        parcel.writeString(createTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FileManagementID> {
        override fun createFromParcel(parcel: Parcel) = FileManagementID(parcel)

        override fun newArray(size: Int) = arrayOfNulls<FileManagementID>(size)
    }
}
