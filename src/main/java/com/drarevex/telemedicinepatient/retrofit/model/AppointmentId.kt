/*
 * Holds an appointment's id, expected start and end times as strings, a status code and mibevo
 * room details, each defaulting to empty or zero.
 */
package com.drarevex.telemedicinepatient.retrofit.model

data class AppointmentId(
    val _id: String = "",
    val expectedStartTime: String = "",
    val expectedEndTime: String = "",
    val status: Int = 0,
    val mibevoPin: String = "",
    val mibevoRoomID: String = "",
    val mibevoRoomUrl: String = ""
)
