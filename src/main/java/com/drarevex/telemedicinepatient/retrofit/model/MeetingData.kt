/*
 * Holds a meeting's _id, meetingNumber and startTime, each defaulting to an empty string.
 */
package com.drarevex.telemedicinepatient.retrofit.model

data class MeetingData(
    val _id: String = "",
    val meetingNumber: String = "",
    val startTime: String = ""
)
