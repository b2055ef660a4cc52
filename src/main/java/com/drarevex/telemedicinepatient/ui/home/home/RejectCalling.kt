/*
 * Declines a call by stopping the notification sound, refusing the invite only for appointments,
 * and then clearing meeting data.
 */
package com.drarevex.telemedicinepatient.ui.home.home

import com.drarevex.telemedicinepatient.manager.meeting.MeetingManager
import com.drarevex.telemedicinepatient.manager.notification.ui.NotificationTrigger

/**
 * [HomeViewModel.rejectCalling]Start here</br>
 */
internal suspend fun rejectCallingInternal(isAppointment: Boolean) {
    // Stop the notification sound
    NotificationTrigger.stopNotificationSound()

    if (isAppointment) {
        MeetingManager.replyInvite(false)
    }
    // Runs in both cases, after any refusal has been sent.
    MeetingManager.clearMeetingData()
}
