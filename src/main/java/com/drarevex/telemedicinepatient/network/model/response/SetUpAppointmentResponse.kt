/*
 * Carries an appointment id string and a nullable charge transaction id.
 */
package com.drarevex.telemedicinepatient.network.model.response

data class SetUpAppointmentResponse(
    val appointmentId: String = "",
    val chargeTransactionId: String? = null
)
