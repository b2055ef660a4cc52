/*
 * Maps push event strings to notification types and derives the calling title and attend-meeting
 * type from them. The isCalling flag is true only for the two invitation types.
 */
package com.drarevex.telemedicinepatient.manager.notification.core

import android.content.Context
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.meeting.MeetingManager
import com.drarevex.telemedicinepatient.ui.mibevo.data.MeetingType

enum class NotificationType(val event: String, val isCalling: Boolean) {
    INVITE_TO_JOIN_MEETING("inviteToJoinMeeting", true),
    INVITE_TO_JOIN_COMMUNICATE("inviteToJoinCommunicate", true),
    OPEN_WEB_VIEW("openWebView", false),
    OPEN_WEB_VIEW_WITH_NAVBAR("openWebViewWithNavBar", false),
    OPEN_PAGE("openPage", false),
    MEETING("meeting", false),
    FORWARD_SERVICE_JOIN_CODE("forwardServiceJoinCode", false),
    OTHERS("", false);

    companion object {
        // 取得推播類型
        fun getNotificationType(event: String): NotificationType {
            // Needs an exact match on the event string, so any unmatched string falls back to
            // OTHERS.
            return entries.find { it.event == event } ?: OTHERS
        }

        // 取得推播導航的 title
        fun getCallingTitle(context: Context, type: NotificationType): String {
            // Newlines in MeetingManager.title become spaces so the title reads as one line. Types
            // other than the two invitations get an empty title.
            return when (type) {
                INVITE_TO_JOIN_MEETING ->
                    context.getString(R.string.meeting_invite_appointment, MeetingManager.title.replace("\n", " "))

                INVITE_TO_JOIN_COMMUNICATE ->
                    context.getString(R.string.meeting_communicate, MeetingManager.title.replace("\n", " "))

                else -> ""
            }
        }

        // 取得接聽電話的類型
        fun getAttendMeetingType(event: String): String {
            // Only INVITE_TO_JOIN_COMMUNICATE maps to BE_INVITED. Every other event, unknown ones
            // included, gets INVITE_PATIENT.
            return when (event) {
                INVITE_TO_JOIN_MEETING.event -> MeetingType.INVITE_PATIENT.value
                INVITE_TO_JOIN_COMMUNICATE.event -> MeetingType.BE_INVITED.value
                else -> MeetingType.INVITE_PATIENT.value
            }
        }
    }
}
