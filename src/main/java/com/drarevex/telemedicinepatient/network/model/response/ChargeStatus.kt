/*
 * Classifies an appointment as pre-charge, post-charge or free billing. getChargeStatus builds the
 * result from the appointment's outpatient package ids and its active transactions, and the
 * parcelable sealed classes carry it.
 */
package com.drarevex.telemedicinepatient.network.model.response

import android.os.Parcelable
import com.drarevex.telemedicinepatient.util.LogUtil
import kotlinx.parcelize.Parcelize

@Parcelize
sealed class ChargeStatus : Parcelable {

    // 預收費:isPaymentNotComplete = true(未付款) / false(已付款)
    @Parcelize
    data class PreCharge(
        val isPaymentNotComplete: Boolean = false
    ) : ChargeStatus()

    // 後收費:PENDING(待繳) / NOT_PAID(欠繳) / FINISH(已繳清)
    @Parcelize
    data class PostCharge(
        val paymentStatus: PostChargeStatus = PostChargeStatus.PENDING
    ) : ChargeStatus()

    // 無需收費或未指定
    @Parcelize
    data object Free : ChargeStatus()

    companion object {
        fun getChargeStatus(
            appointment: Appointment
        ): ChargeStatus {
            val outpatientId = appointment.outpatientId

            // Order matters: a pre-charge package id wins even when a post-charge id is also set,
            // and a null outpatientId falls through to Free.
            when {
                // 1. 有 preChargePackageId → 預收費
                outpatientId?.preChargePackageId != null -> {
                    // Only an explicit true counts as unpaid, so a missing transaction yields
                    // false and is treated as paid.
                    val isNotPaid = appointment.activePreChargeTransaction
                        ?.isPaymentNotComplete() == true
                    LogUtil.d("AppointmentViewModel", "isNotPaid = $isNotPaid")
                    return PreCharge(
                        isPaymentNotComplete = isNotPaid
                    )
                }

                // 2. 有 postChargePackageId → 後收費
                outpatientId?.postChargePackageId != null -> {
                    val transaction = appointment.activePostChargeTransaction
                    // No transaction yet gives PENDING, an incomplete payment gives NOT_PAID, and
                    // anything else gives FINISH.
                    val paymentStatus = when {
                        transaction == null -> PostChargeStatus.PENDING

                        transaction.isPaymentNotComplete() -> PostChargeStatus.NOT_PAID

                        else -> PostChargeStatus.FINISH
                    }
                    return PostCharge(
                        paymentStatus = paymentStatus
                    )
                }

                // 3. 預設無需收費
                else -> return Free
            }
        }
    }
}
