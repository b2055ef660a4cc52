/*
 * Carries an optional appointmentRefundAction TeleResponse, which stays null when the field is
 * absent.
 */
package com.drarevex.telemedicinepatient.network.model.response

data class CancelAppointmentResponse(
    val appointmentRefundAction: TeleResponse<Any>? = null
)
