/*
 * Holds one charge line and makes it Parcelable. writeToParcel and createFromParcel must keep the
 * same field order: code, then name, then number and subTotal, each of these two behind a 0/1
 * presence flag.
 */
package com.drarevex.telemedicinepatient.network.model.response

import android.os.Parcel
import android.os.Parcelable

data class ChargeItem(
    val code: String? = null,
    val name: String? = null,
    val number: Int? = null,
    val subTotal: Int? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(name)
        // A leading 0/1 flag marks whether the nullable value follows
        if (number == null) parcel.writeInt(0).run { } else parcel.writeInt(1).run {
            parcel
                .writeInt(number)
        }
        // createFromParcel checks this flag with != 0, which matches the == 0 test used for
        // number.
        if (subTotal == null) parcel.writeInt(0).run { } else parcel.writeInt(1).run {
            parcel
                .writeInt(subTotal)
        }
    }

    /**
     * No file descriptors are written, so the contents flags are 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChargeItem> {
        override fun createFromParcel(parcel: Parcel): ChargeItem {
            return ChargeItem(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() != 0) parcel.readInt() else null
            )
        }

        override fun newArray(size: Int): Array<ChargeItem?> {
            return arrayOfNulls(size)
        }
    }
}
