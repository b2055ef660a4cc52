/*
 * Holds a charge's status, price mode, total and items, and writes them into a Parcel in a fixed
 * order that createFromParcel reads back step for step. Each nullable field is preceded by a
 * presence flag, so null and zero stay distinct.
 */
package com.drarevex.telemedicinepatient.ui.home.chargeDetail

import android.os.Parcel
import android.os.Parcelable
import com.drarevex.telemedicinepatient.network.model.response.ChargeItem
import com.drarevex.telemedicinepatient.network.model.response.ChargePackagePriceModeType
import com.drarevex.telemedicinepatient.network.model.response.ChargeStatus

data class ChargeDetailData(
    val status: ChargeStatus = ChargeStatus.Free,
    val priceMode: ChargePackagePriceModeType = ChargePackagePriceModeType.FIXED,
    val totalAmount: Int? = 0,
    val items: List<ChargeItem>? = null,
    var isHistoryMode: Boolean = false,
): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(status as Parcelable, flags)
        parcel.writeString(priceMode.name)
        // Flag 0 means null with no value after it; a total of 500 writes 1 then 500.
        if (totalAmount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(totalAmount)
        }
        if (items == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size tells the reader how many inline ChargeItems follow; an empty list writes 1
            // then 0 and reads back as empty, not null.
            parcel.writeInt(items.size)

            for (it in items) {
                it.writeToParcel(parcel, flags)
            }
        }
        parcel.writeInt(if (isHistoryMode) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChargeDetailData> {
        override fun createFromParcel(parcel: Parcel): ChargeDetailData {
            val status = parcel.readParcelable<Parcelable>(ChargeDetailData::class.java.classLoader) as ChargeStatus
            // The name must match a ChargePackagePriceModeType constant, or valueOf throws.
            val priceMode = ChargePackagePriceModeType.valueOf(parcel.readString()!!)
            var totalAmount: Int? = null
            if(parcel.readInt() != 0) {
                totalAmount = parcel.readInt()
            }

            var items : MutableList<ChargeItem>? = null
            if(parcel.readInt() != 0) {
                val count = parcel.readInt()
                items = ArrayList(count)
                for (index in 0 until count) {
                    // Each item is read inline by ChargeItem's creator, which must consume exactly
                    // what its writeToParcel wrote.
                    items.add(ChargeItem.CREATOR.createFromParcel(parcel))
                }
            }

            val isHistoryMode = parcel.readInt() != 0

            return ChargeDetailData(
                status,
                priceMode,
                totalAmount,
                items,
                isHistoryMode,
            )
        }

        override fun newArray(size: Int): Array<ChargeDetailData?> {
            return arrayOfNulls(size)
        }
    }
}
