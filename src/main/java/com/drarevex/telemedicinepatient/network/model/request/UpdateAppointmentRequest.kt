package com.drarevex.telemedicinepatient.network.model.request

/**
 * 更新APPT狀態
 */
data class UpdateAppointmentRequest(
    val appointmentId: String,
    val VHCToken: String? = null,
    val patientPID: String? = null,
    val patientQRCodeData: String? = null,
    val chiefComplaint: String? = null,
    val notifyPatientSharePersonalMeasurementStatus: String? = null
)
