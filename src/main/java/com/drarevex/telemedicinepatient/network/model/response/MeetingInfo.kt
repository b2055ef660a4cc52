/*
 * Holds a meeting's platform ID, platform type and room; each is optional and defaults to null.
 */
package com.drarevex.telemedicinepatient.network.model.response

data class MeetingInfo(
    val meetingPlatformMeetingId: String? = null,
    val platformType: String? = null,
    val room: Room? = null
)
