/*
 * Accepts a call by stopping the notification sound and posting a reply state to the view model.
 */
package com.drarevex.telemedicinepatient.ui.home.home

import com.drarevex.telemedicinepatient.manager.meeting.MeetingManager
import com.drarevex.telemedicinepatient.manager.notification.ui.NotificationTrigger
import com.drarevex.telemedicinepatient.util.Event
import com.drarevex.telemedicinepatient.util.LoadApiState

/**
 * [HomeViewModel.replyCalling]Start here</br>
 */
internal suspend fun replyCallingInternal(isAppointment: Boolean, viewModel: HomeViewModel) {
    // Stop the notification sound
    NotificationTrigger.stopNotificationSound()

    // Only appointments send an accept through MeetingManager.replyInvite(true), and its returned
    // state is what gets posted; other calls post an empty Success without any request.
    val state =
        if (isAppointment) {
            // Reply to the invite
            MeetingManager.replyInvite(true)
        } else {
            LoadApiState.Success<Any>()
        }

    viewModel._replyInviteState.postValue(Event(state))
}
