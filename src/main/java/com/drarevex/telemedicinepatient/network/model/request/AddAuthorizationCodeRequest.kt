/*
 * Pairs an appointment authorization id with a consent flag that defaults to true.
 */
package com.drarevex.telemedicinepatient.network.model.request

data class AddAuthorizationCodeRequest(
    val appointmentAuthorizationId: String = "",
    val isAgreeToTransferAppointmentData: Boolean = true
)
