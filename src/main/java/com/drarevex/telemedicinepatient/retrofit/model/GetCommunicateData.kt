/*
 * Groups appointment, doctor and patient objects with two false-defaulting flags; only _id must be
 * passed.
 */
package com.drarevex.telemedicinepatient.retrofit.model

data class GetCommunicateData(
    val _id: String,
    val appointmentId: AppointmentId = AppointmentId(),
    val doctorId: DoctorInfo = DoctorInfo(),
    val haveReplyReserve: Boolean = false,
    val isReceiveCalling: Boolean = false,
    val patientId: PatientId = PatientId()
)
