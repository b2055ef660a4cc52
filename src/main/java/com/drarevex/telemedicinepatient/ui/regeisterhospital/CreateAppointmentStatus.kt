/*
 * Appointment-creation states as a sealed set; only Fail carries a message (empty by default) and
 * Success an appointment id.
 */
package com.drarevex.telemedicinepatient.ui.regeisterhospital

sealed class CreateAppointmentStatus {
    object Initial : CreateAppointmentStatus()
    object Fetching : CreateAppointmentStatus()
    object ForceLogout : CreateAppointmentStatus()
    data class Fail(val msg: String = "") : CreateAppointmentStatus()
    data class Success(val appointmentId: String) : CreateAppointmentStatus()
}
