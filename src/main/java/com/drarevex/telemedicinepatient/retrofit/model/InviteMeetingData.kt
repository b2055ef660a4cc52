/*
 * Pairs an appointment id with a meeting number, both defaulting to empty strings.
 */
package com.drarevex.telemedicinepatient.retrofit.model

data class InviteMeetingData(
    val appointmentId: String = "",
    val meetingNumber: String = ""
)
