/*
 * Pairs an event string with optional meeting details, null by default.
 */
package com.drarevex.telemedicinepatient.manager.xmpp

data class XmppEventData(
    val event: String = "",
    val data: XMPPMeetingData? = null
)
