/*
 * Pairs a message text with the appointment it belongs to.
 */
package com.drarevex.telemedicinepatient.network.model.request

data class SendMessageRequest(
    val message: String = "",
    val appointmentId: String = ""
)
