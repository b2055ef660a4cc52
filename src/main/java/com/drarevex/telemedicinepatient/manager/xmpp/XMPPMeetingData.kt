/*
 * Meeting details as plain values; all fields default, to empty strings or to a countdown of -1
 * that may also be null.
 */
package com.drarevex.telemedicinepatient.manager.xmpp

data class XMPPMeetingData(
    val hospital: String = "",
    val name: String = "",
    val department: String = "",
    val event: String = "",
    val mibevoRoomUrl: String = "",
    val mibevoPin: String = "",
    val mibevoRoomID: String = "",
    val appointmentId: String = "",
    val expectedCountdownTimeInMinutes: Int? = -1,
    val displayname: String = ""
)
