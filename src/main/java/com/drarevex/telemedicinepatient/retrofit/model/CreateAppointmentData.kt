/*
 * Wraps a single appointment id string that defaults to empty.
 */
package com.drarevex.telemedicinepatient.retrofit.model

data class CreateAppointmentData(
    val appointmentId: String = ""
)
