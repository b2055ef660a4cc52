/*
 * Carries the result of an account password reset: a reset flag, a confirmation code and a list of
 * account identities. It copies these through a Parcel in one fixed order that both methods share.
 */
package com.drarevex.telemedicinepatient.network.model.response

import android.os.Parcel
import android.os.Parcelable

data class ResetAccountPasswordResponse(
    val isReset: Boolean = false,
    // 確認碼
    val otpCode: String? = "",
    val accountIdentities: List<String>? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<ResetAccountPasswordResponse> {
        override fun createFromParcel(parcel: Parcel): ResetAccountPasswordResponse {
            return ResetAccountPasswordResponse(
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.createStringArrayList()
            )
        }

        override fun newArray(size: Int): Array<ResetAccountPasswordResponse?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The flag is written as 1 or 0, and createFromParcel turns any nonzero int back into
        // true.
        dest.writeInt(if (isReset) 1 else 0)
        dest.writeString(otpCode)
        dest.writeStringList(accountIdentities)
    }

    override fun describeContents(): Int {
        return 0
    }
}
