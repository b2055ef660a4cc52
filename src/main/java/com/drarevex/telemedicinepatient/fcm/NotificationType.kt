package com.drarevex.telemedicinepatient.fcm

import com.drarevex.telemedicinepatient.App
import com.drarevex.telemedicinepatient.R

/**
 * Entries and their strings are built once, on first use of this enum, from App at that moment.
 * Later changes to doctorName or the locale are not reflected.
 */
enum class NotificationType(
    val event: String,
    val title: String,
    val content: String?,
    val positive: String,
    val negative: String,
    val icon: Int
) {
    /**
     * event must equal App.event exactly for NotificationTrigger.notificationType to pick this
     * entry.
     */
    INVITE_TO_JOIN_MEETING(
        event = "inviteToJoinMeeting",
        title = App.getInstance().getString(R.string.dialog_meeting_calling_header, App.getInstance().doctorName),
        content = null,
        positive = App.getInstance().getString(R.string.dialog_accept),
        negative = App.getInstance().getString(R.string.dialog_cancel),
        icon = R.mipmap.ic_callin
    ),

    INVITE_TO_JOIN_COMMUNICATE(
        event = "inviteToJoinCommunicate",
        title = App.getInstance().getString(R.string.dialog_communicate_calling_header, App.getInstance().doctorName),
        content = null,
        positive = App.getInstance().getString(R.string.dialog_accept),
        negative = App.getInstance().getString(R.string.dialog_cancel),
        icon = R.mipmap.ic_callin
    ),

    SCHEDULE_TO_COMMUNICATION(
        event = "scheduleToCommunication",
        title = App.getInstance().getString(R.string.communicate_new_invite_header),
        content = null,
        positive = App.getInstance().getString(R.string.communicate_status_attend),
        negative = App.getInstance().getString(R.string.communicate_status_not_attend),
        icon = R.mipmap.ic_communicate_invite
    ),

    /**
     * Fallback for unmatched events. Its labels are empty, and icon 0 names no resource.
     */
    OTHERS(
        "",
        "",
        null,
        "",
        "",
        0
    )
}
