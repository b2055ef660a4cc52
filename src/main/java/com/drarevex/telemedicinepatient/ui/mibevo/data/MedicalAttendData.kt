/*
 * Mutable meeting attendance record; meetingType defaults to BE_INVITED, date to creation time in
 * epoch milliseconds.
 */
package com.drarevex.telemedicinepatient.ui.mibevo.data

data class MedicalAttendData(
    var meetingType: String = MeetingType.BE_INVITED.value,
    var identity: String = "",
    var name: String = "",
    var displayname: String? = "",
    var id: String = "",
    var date: String = System.currentTimeMillis().toString()
)
