/*
 * Classifies a raw XMPP message into an event type by substring match, or null if none fits.
 */
package com.drarevex.telemedicinepatient.manager.xmpp

import com.drarevex.telemedicinepatient.manager.app.AppProperty

enum class XMPPEventType {
    INVITE_TO_JOIN_MEETING,
    CANCEL_CALLING,
    REQUEST_LOGOUT,
    CHAT_NEW_MESSAGE;

    companion object {
        /**
         * Checks run in order and the first match wins. Invite and cancel must name this account,
         * while logout matches any id.
         */
        fun fromMessage(message: String): XMPPEventType? = when {
            message.contains("inviteToJoinMeeting/id/${AppProperty.xmppAccount}") -> INVITE_TO_JOIN_MEETING
            message.contains("cancelCalling/id/${AppProperty.xmppAccount}") -> CANCEL_CALLING
            message.contains("requestLogout/id/") -> REQUEST_LOGOUT
            message.contains("groupChatMessage") -> CHAT_NEW_MESSAGE
            else -> null
        }
    }
}
