package com.drarevex.telemedicinepatient.fcm

import com.drarevex.telemedicinepatient.App
import com.drarevex.telemedicinepatient.R

/**
 * Entries and their strings are built once, on first use of this enum, from App at that moment,
 * so later changes to the locale are not reflected; only the title is built each time it is read,
 * with App's doctorName at that time.
 */
enum class NotificationType(
    val event: String,
    private val titleOf: () -> String,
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
        titleOf = { App.getInstance().getString(R.string.dialog_meeting_calling_header, App.getInstance().doctorName) },
        content = null,
        positive = App.getInstance().getString(R.string.dialog_accept),
        negative = App.getInstance().getString(R.string.dialog_cancel),
        icon = R.mipmap.ic_callin
    ),

    INVITE_TO_JOIN_COMMUNICATE(
        event = "inviteToJoinCommunicate",
        titleOf = { App.getInstance().getString(R.string.dialog_communicate_calling_header, App.getInstance().doctorName) },
        content = null,
        positive = App.getInstance().getString(R.string.dialog_accept),
        negative = App.getInstance().getString(R.string.dialog_cancel),
        icon = R.mipmap.ic_callin
    ),

    SCHEDULE_TO_COMMUNICATION(
        event = "scheduleToCommunication",
        titleOf = { App.getInstance().getString(R.string.communicate_new_invite_header) },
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
        { "" },
        null,
        "",
        "",
        0
    );

    val title: String
        get() = titleOf()
}
