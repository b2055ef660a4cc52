/*
 * One callback per incoming XMPP event kind; XMPPEventHandler implements it.
 */
package com.drarevex.telemedicinepatient.manager.xmpp

interface BaseXmppEventHandler {
    fun onInviteMeeting(message: String)
    fun onCancelCalling()
    fun onRequestLogout()
    fun onNewChatMessage(message: String)
}
