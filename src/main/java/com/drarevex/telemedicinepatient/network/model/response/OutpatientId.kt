/*
 * Holds one outpatient session record read from JSON by Gson, and lets it travel through an
 * Android Parcel. Two JSON keys are renamed through SerializedName. A Parcel carries no field
 * names, so reads are purely positional: writeToParcel and the CREATOR's createFromParcel must
 * walk the seventeen fields in the same order. Nullable Boolean, Int and DoctorId fields carry an
 * extra leading int flag, while Strings rely on Parcel's own null handling.
 */
package com.drarevex.telemedicinepatient.network.model.response

import android.os.Parcel
import android.os.Parcelable

import com.drarevex.telemedicinepatient.ui.home.searchCompany.OutpatientType
import com.google.gson.annotations.SerializedName

/**
 * Constructor defaults apply only when an argument is omitted; createFromParcel passes every
 * argument, so a value written with flag 0 comes back null rather than false.
 */
data class OutpatientId(
    @SerializedName("_id") val id: String? = null,
    val isApplyToVHC: Boolean? = false,
    @SerializedName("isApplyToDpay")
    val isApplyToDPay: Boolean? = false,
    val type: String? = null,
    val status: String? = null,
    val signUpNumber: Int? = null,
    val numberLimit: Int? = null,
    val agreementStep: String? = null,
    val doctorId: DoctorId? = null,
    val startTime: String? = null,
    val roomCode: String? = null,
    val endTime: String? = null,
    val department: String? = null,
    val timeType: String? = null,
    val refundDeadline: String? = null,
    val preChargePackageId: String? = null,
    val postChargePackageId: String? = null,
) : Parcelable {
    /**
     * Each stage is keyed by a numeric string rather than an Int, so matching a code means
     * comparing Strings.
     */
    enum class OutpatientStatus(val code: String) {
        UPCOMING("1"),
        READY("2"),
        LIVING("3"),
        END("4")
    }

    /**
     * Conversion of the raw type string, including a null type, is left entirely to
     * OutpatientType.fromCode.
     */
    fun getOutpatientType(): OutpatientType {
        return OutpatientType.fromCode(type)
    }

    companion object {
        /**
         * Android looks up a static CREATOR field, and JvmField exposes it as a static field of
         * OutpatientId rather than a companion getter.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<OutpatientId> = object : Parcelable.Creator<OutpatientId> {
            override fun createFromParcel(parcel: Parcel): OutpatientId {
                // Each read consumes exactly what the matching write produced. For
                // isApplyToVHC=false the writer emitted 1 then 0: the first int is non-zero, so
                // the next int is read and 0 becomes false. For doctorId, flag 1 hands the parcel
                // to DoctorId.CREATOR, which must consume exactly what DoctorId.writeToParcel
                // wrote or every later string shifts.
                return OutpatientId(
                    parcel.readString(),
                    parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
                    parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                    parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                    parcel.readString(),
                    parcel.readInt().let { if (it == 0) null else DoctorId.CREATOR.createFromParcel(parcel) },
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            // The framework fills the null slots afterwards.
            override fun newArray(size: Int): Array<OutpatientId?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Zero means no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    // Nullable values are written as a presence flag (0/1) followed by the value when present.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        if (isApplyToVHC == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (isApplyToVHC) 1 else 0)
        }
        if (isApplyToDPay == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (isApplyToDPay) 1 else 0)
        }
        dest.writeString(type)
        dest.writeString(status)
        // A zero signUpNumber still writes 1 then 0, so it survives as 0 instead of collapsing to
        // null.
        if (signUpNumber == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(signUpNumber)
        }
        if (numberLimit == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(numberLimit)
        }
        dest.writeString(agreementStep)
        if (doctorId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // flags are forwarded unchanged to the nested writer.
            doctorId.writeToParcel(dest, flags)
        }
        // writeString records null itself, so these fields need no flag.
        dest.writeString(startTime)
        dest.writeString(roomCode)
        dest.writeString(endTime)
        dest.writeString(department)
        dest.writeString(timeType)
        dest.writeString(refundDeadline)
        dest.writeString(preChargePackageId)
        dest.writeString(postChargePackageId)
    }
}
