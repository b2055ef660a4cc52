/*
 * Maps an appointment's state to the header, icon, text and time-row resources its result screen
 * shows, with separate header text and icon for in-person visits. getStatusType picks a constant
 * from an Appointment by testing conditions in a fixed order, where the first match wins. fromCode
 * looks a constant up by its numeric code. headerStyle and statusTextRes are var on enum
 * singletons, so assigning either one changes it for every caller in the process.
 */
package com.drarevex.telemedicinepatient.ui.home.appointmentResult.common

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.model.response.Appointment
import com.drarevex.telemedicinepatient.network.model.response.OutpatientId

/**
 * Each paired field gives the video-visit value and then the InPerson value; statusTextRes may be
 * null, and showRealMeetingTime is true only for FINISH.
 */
enum class AppointmentStatusViewType(
    val code: Int,
    var headerStyle: AppointmentHeaderStyle,
    val headerTextRes: Int,
    val headerTextResInPerson: Int,
    val statusIcon: Int,
    val statusIconInPerson: Int,
    var statusTextRes: Int?,
    val timeTitleRes: Int,
    val showRealMeetingTime: Boolean) {
    /**
     * Ongoing and pre-payment appointments title the time row with the suggested time; finished
     * ones use the actual start time, and the others use the reserved time.
     */
    ONGOING(10,
            AppointmentHeaderStyle.NORMAL,
            R.string.appointment_status_ready,
            R.string.appointment_status_clinic_in_person,
            R.drawable.ic_videocam_fill,
            R.drawable.ic_clinic,
            null,
            R.string.suggest_appointment_time,
            false),
    FINISH(30,
            AppointmentHeaderStyle.SHADOW,
            R.string.appointment_status_finish,
            R.string.appointment_status_finish,
            R.drawable.ic_videocam_fill_completed,
            R.drawable.ic_clinic_complete,
            R.string.appointment_status_complete,
            R.string.appointment_actual_start_time,
            true),
    CANCEL_BY_SELF(31,
            AppointmentHeaderStyle.SHADOW,
            R.string.appointment_status_canceled_by_self,
            R.string.appointment_status_canceled_by_self,
            R.drawable.ic_videocam_fill_cancel,
            R.drawable.ic_clinic_cancel,
            R.string.appointment_status_cancel_by_self,
            R.string.appointment_reserve_time,
            false),
    /**
     * Shares code 31 with CANCEL_BY_SELF, so fromCode can never return this constant; only
     * getStatusType yields it.
     */
    CANCEL_BY_DOCTOR(31,
            AppointmentHeaderStyle.SHADOW,
            R.string.appointment_status_canceled_by_hospital,
            R.string.appointment_status_canceled_by_hospital,
            R.drawable.ic_videocam_fill_cancel,
            R.drawable.ic_clinic_cancel,
            R.string.appointment_status_cancel_by_hospital,
            R.string.appointment_reserve_time,
            false),
    OUTPATIENT_END(32,
            AppointmentHeaderStyle.SHADOW,
            R.string.appointment_status_outpatient_end,
            R.string.appointment_status_outpatient_end,
            R.drawable.ic_videocam_fill,
            R.drawable.ic_clinic,
            null,
            R.string.appointment_reserve_time,
            false),
    TRANSFER(33,
            AppointmentHeaderStyle.SHADOW,
            R.string.appointment_status_transfer,
            R.string.appointment_status_transfer,
            R.drawable.ic_videocam_fill_cancel,
            R.drawable.ic_clinic_cancel,
            R.string.appointment_status_transferred,
            R.string.appointment_reserve_time,
            false),
    PRE_PAYMENT_NOT_COMPLETE(20,
            AppointmentHeaderStyle.TRANSPARENT,
            R.string.appointment_status_pre_payment_not_complete,
            R.string.appointment_status_pre_payment_not_complete,
            R.drawable.ic_videocam_fill_alert,
            R.drawable.ic_clinic_alert,
            null,
            R.string.suggest_appointment_time,
            false);

    companion object {
        /**
         * Linear search in declaration order: fromCode(31) returns CANCEL_BY_SELF because it is
         * declared first, and an unknown code such as 99 falls back to OUTPATIENT_END.
         */
        fun fromCode(code: Int): AppointmentStatusViewType {
            return values().find { it.code == code } ?: OUTPATIENT_END
        }

        fun getStatusType(appointment: Appointment) : AppointmentStatusViewType {
            // Branch order matters: a transfer authorization wins even over an ended or cancelled
            // status, and the outpatient and pre-payment checks run only when the appointment is
            // neither ended nor cancelled.
            return when { //TRANSFER
                (appointment.appointmentAuthorizationId?.isTransfer() == true) -> TRANSFER
                (appointment.status == Appointment.AppointmentStatus.END.code) -> FINISH
                (appointment.status == Appointment.AppointmentStatus.CANCEL.code) -> {
                    // A cancellation counts as the patient's own only when modifiedBy equals the
                    // logged-in user's systemUid; any other value, null included, gives
                    // CANCEL_BY_DOCTOR.
                    if (appointment.modifiedBy == App.instance.userData.systemUid) {
                        CANCEL_BY_SELF
                    } else {
                        CANCEL_BY_DOCTOR
                    }
                }
                (appointment.outpatientId?.status == OutpatientId.OutpatientStatus.END.code) -> OUTPATIENT_END
                (appointment.outpatientId?.preChargePackageId != null) &&
                        (appointment.activePreChargeTransaction?.isPaymentNotComplete() == true) -> PRE_PAYMENT_NOT_COMPLETE
                else -> ONGOING
            }
        }
    }
}
