/*
 * Holds a mobile number, an email and a nullable flag for whether an OTP was sent, and makes them
 * Parcelable. The fields are written in the same order the Parcel constructor reads them.
 */
package com.drarevex.telemedicinepatient.network.model.response

import android.os.Parcel
import android.os.Parcelable

data class ForgetAccountPasswordResponse(
    val mobile: String? = null,
    val email: String? = null,
    val isSendOTP: Boolean? = false
) : Parcelable {
    // isSendOTP is preceded by a presence flag (0 = null, 1 = value follows)
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mobile)
        parcel.writeString(email)
        // true writes 1, 1; false writes 1, 0; null writes only 0. The constructor reads the
        // second int only when the first one is nonzero.
        if (this.isSendOTP != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isSendOTP) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android rebuilds instances from a Parcel through this CREATOR object, which calls the Parcel
     * constructor above.
     */
    companion object CREATOR : Parcelable.Creator<ForgetAccountPasswordResponse> {
        override fun createFromParcel(parcel: Parcel): ForgetAccountPasswordResponse {
            return ForgetAccountPasswordResponse(parcel)
        }

        override fun newArray(size: Int): Array<ForgetAccountPasswordResponse?> {
            return arrayOfNulls(size)
        }
    }

}
