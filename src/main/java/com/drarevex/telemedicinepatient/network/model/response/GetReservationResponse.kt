/*
 * Holds a reservation's appointment id, meeting info, display names and countdown minutes, all
 * nullable.
 */
package com.drarevex.telemedicinepatient.network.model.response

data class GetReservationResponse(
    val appointmentId: String? = null,
    val meetingInfo: MeetingInfo? = null,
    val doctorDisplayName: String? = null,
    val doctorCompanyDisplayName: String? = null,
    val displayname: String? = null,
    val expectedCountdownTimeInMinutes: Int? = null
)
