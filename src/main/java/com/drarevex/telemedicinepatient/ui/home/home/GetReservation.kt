/*
 * Fetches the reservation for a uuid and, on success, copies its meeting details into
 * MeetingManager before raising an invite-to-join call event through GlobalEventManager. The
 * MeetingManager fields are set before the event fires. A failed or null response posts the fail
 * result to the view model's meeting-room state, wrapped in an Event, and raises no call event.
 */
package com.drarevex.telemedicinepatient.ui.home.home

import com.drarevex.telemedicinepatient.manager.GlobalEventManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.manager.meeting.MeetingManager
import com.drarevex.telemedicinepatient.manager.notification.core.NotificationType
import com.drarevex.telemedicinepatient.network.ApiHelper
import com.drarevex.telemedicinepatient.network.model.request.GetReservationRequest
import com.drarevex.telemedicinepatient.network.model.response.GetReservationResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import com.drarevex.telemedicinepatient.util.Event
import com.drarevex.telemedicinepatient.util.LoadApiState

/**
 * [HomeViewModel.getReservation]Start here</br>
 */
@Suppress("UNCHECKED_CAST")
internal suspend fun getReservationInternal(uuid: String?, viewModel: HomeViewModel) {
    // The cast is unchecked; a null result still reaches the success check below and takes the
    // failure branch.
    val response =
        ApiHelper.User.getReservation(GetReservationRequest(uuid)) as TeleResponse<GetReservationResponse?>?

    if (response?.success == true) {
        val data = response.data

        MeetingManager.apply {
            event = NotificationType.INVITE_TO_JOIN_MEETING.event
            // When data is null, only the event type changes, and the title, room and id values
            // left in MeetingManager from earlier stay as they were.
            if (data != null) {
                title = "${data.doctorCompanyDisplayName} ${data.doctorDisplayName}"
                mibevoRoomUrl = data.meetingInfo?.room?.mibevoRoomUrl.orEmpty()
                mibevoPin = data.meetingInfo?.room?.mibevoPin.orEmpty()
                mibevoRoomID = data.meetingInfo?.room?.mibevoRoomID.orEmpty()
                // A missing countdown becomes -1, a missing appointment id becomes an empty
                // string, and a missing display name falls back to the app user's full name.
                countdownTime = data.expectedCountdownTimeInMinutes ?: -1
                appointmentId = data.appointmentId ?: ""
                displayname = data.displayname ?: App.instance.getFullName()
            }
        }

        // Receive calling event
        GlobalEventManager.receiveMeetingCallEvent(NotificationType.INVITE_TO_JOIN_MEETING)
    } else {
        // Also reached when the response is null, because null?.success is not true.
        viewModel._triggerMeetingRoomState.postValue(Event(LoadApiState.getFailResult(response)))
    }
}
