/*
 * Holds a patient record read from JSON by Gson, mapping the _id key to id, and makes it
 * Parcelable. writeToParcel emits id, code, the valid flag pair, name and createTime, and
 * createFromParcel must read them back in that exact order.
 */
package com.drarevex.telemedicinepatient.network.model.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PatientId(
    @SerializedName("_id") val id: String? = null,
    val code: String? = null,
    val valid: Boolean? = false,
    val name: String? = null,
    val createTime: String? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PatientId> = object : Parcelable.Creator<PatientId> {
            override fun createFromParcel(parcel: Parcel): PatientId {
                // A valid written with flag 0 is passed back explicitly as null, not as the false
                // default.
                return PatientId(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<PatientId?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(code)
        // valid=true is written as 1,1, valid=false as 1,0, and null as a single 0.
        if (valid == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (valid) 1 else 0)
        }
        dest.writeString(name)
        dest.writeString(createTime)
    }
}
