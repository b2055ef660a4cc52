/*
 * Holds one charge transaction from the network, with optional amounts and charge items, and lets
 * it pass between Android components as a Parcelable. The parcel constructor reads fields in
 * exactly the order writeToParcel writes them, so the two must change together. The platform
 * rebuilds instances through CREATOR.
 */
package com.drarevex.telemedicinepatient.network.model.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

@Suppress("MemberVisibilityCanBePrivate")
data class ActiveChargeTransaction(
    @SerializedName("_id")
    val id: String? = null,
    val packageCode: String? = null,
    val packageName: String? = null,
    val chargeType: String? = null,
    val status: String? = null,
    val paymentSystem: String? = null,
    val originAmount: Int? = null,
    val discountAmount: Int? = null,
    val totalAmount: Int? = null,
    val specialAmount: Int? = null,
    val paymentDate: String? = null,
    val items: List<ChargeItem>? = null,
) : Parcelable {

    /**
     * Reads fields in declaration order. For each Int and for the item list, a leading 0 gives
     * null and any other value means the payload follows. For example, 1 then 500 gives
     * originAmount 500, while a single 0 gives null and reads nothing more.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readString(),
        parcel.readInt().let {
            // If the flag is 1 and the count is 0, the result is an empty list, not null. Each
            // item is decoded by ChargeItem.CREATOR, which reads that item's values in turn.
            if (it == 0) null else ArrayList<ChargeItem>().apply {
                val c = parcel.readInt()
                for (i in 0 until c) {
                    this.add(ChargeItem.CREATOR.createFromParcel(parcel))
                }
            }
        })

    /**
     * True only for status "1" or "2"; a null status or any other status returns false.
     */
    fun isPaymentNotComplete(): Boolean {
        return status == ActiveChargeStatus.NEW.code
                || status == ActiveChargeStatus.PAYMENT_IN_PROGRESS.code
    }

    /**
     * A null chargeType falls back to the FIXED code before the lookup.
     */
    fun getPriceModeType(): ChargePackagePriceModeType {
        return ChargePackagePriceModeType.fromCode(chargeType ?: ChargePackagePriceModeType.FIXED.code)
    }

    // Nullable values are preceded by a presence flag (0 = null, 1 = present)
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(packageCode)
        dest.writeString(packageName)
        dest.writeString(chargeType)
        dest.writeString(status)
        dest.writeString(paymentSystem)
        if (originAmount == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(this.originAmount)
        }
        if (discountAmount == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(this.discountAmount)
        }
        if (totalAmount == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(this.totalAmount)
        }
        if (specialAmount == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(this.specialAmount)
        }
        dest.writeString(paymentDate)
        // The item count is written ahead of the items so the reading constructor knows how many
        // to decode.
        if (items == null) dest.writeInt(0) else {
            dest.writeInt(1)
            val c = this.items.size
            dest.writeInt(c)
            for (i in 0 until c) {
                this.items[i].writeToParcel(dest, flags)
            }
        }
    }

    /**
     * Returns 0, which declares no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Maps wire status codes to labels in two languages; isPaymentNotComplete reads only code.
     */
    enum class ActiveChargeStatus(
        val code: String,
        val zhTW: String,
        val enUS: String,
    ) {
        NEW("1", "待付款", "pending payment"),
        PAYMENT_IN_PROGRESS("2", "付款中", "payment in progress"),
        PAYMENT_COMPLETE("3", "付款完成", "payment complete"),
        REFUND_IN_PROGRESS("4", "退款中", "refund in progress"),
        REFUND_COMPLETE("5", "受理退款程序完成", "refund process complete"),
        CANCEL("6", "取消結帳", "cancel checkout"),
    }

    class Creator : Parcelable.Creator<ActiveChargeTransaction> {
        override fun createFromParcel(parcel: Parcel): ActiveChargeTransaction {
            return ActiveChargeTransaction(parcel)
        }

        override fun newArray(size: Int): Array<ActiveChargeTransaction?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Parcelable mechanism looks up by
         * name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ActiveChargeTransaction> = Creator()
    }
}
