/*
 * Pairs an appointment status with CheckInStatusType text; both fields are nullable.
 */
package com.drarevex.telemedicinepatient.retrofit.model

data class TransformData(
    val appointmentStatus: String? = "",
    val statusTextForAPP: CheckInStatusType? = CheckInStatusType()
)
