/*
 * Holds the single current meeting invitation as process-wide mutable fields. setXmppData fills
 * them from an XMPP invite and clearMeetingData resets them, while the push handler also writes
 * them directly. replyInvite then answers using these stored values.
 */
package com.drarevex.telemedicinepatient.manager.meeting

import com.drarevex.telemedicinepatient.manager.notification.ui.NotificationTrigger
import com.drarevex.telemedicinepatient.manager.xmpp.XMPPMeetingData
import com.drarevex.telemedicinepatient.network.ApiHelper
import com.drarevex.telemedicinepatient.network.model.request.ReplyInviteRequest
import com.drarevex.telemedicinepatient.util.LoadApiState

/**
 * 會議狀態管理
 */
object MeetingManager {
    var title = ""
    var event = ""
    var mibevoRoomUrl = ""
    var mibevoPin = ""
    var mibevoRoomID = ""
    /**
     * -1 means no countdown was supplied, from a null value here or from an unparsable one in the
     * push path.
     */
    var countdownTime = -1
    var appointmentId = ""
    var displayname = ""

    /**
     * 打入
     */
    fun setXmppData(xmppMeetingData: XMPPMeetingData) {
        // Hospital and name are joined with one space, so "A" and "B" become "A B".
        this.title = xmppMeetingData.hospital + " " + xmppMeetingData.name
        this.event = xmppMeetingData.event
        this.mibevoRoomUrl = xmppMeetingData.mibevoRoomUrl
        this.mibevoPin = xmppMeetingData.mibevoPin
        this.mibevoRoomID = xmppMeetingData.mibevoRoomID
        this.countdownTime = xmppMeetingData.expectedCountdownTimeInMinutes ?: -1
        this.appointmentId = xmppMeetingData.appointmentId
        this.displayname = xmppMeetingData.displayname
    }

    /**
     * 清除
     */
    fun clearMeetingData() {
        this.title = ""
        this.event = ""
        this.mibevoRoomUrl = ""
        this.mibevoPin = ""
        this.mibevoRoomID = ""
        this.countdownTime = -1
        this.appointmentId = ""
        this.displayname = ""
    }

    /**
     * 打進來後回覆是否加入會議 (roomUrl / pin: the room replied to, by default the one stored here)
     */
    suspend fun replyInvite(isAccept: Boolean, roomUrl: String = mibevoRoomUrl, pin: String = mibevoPin): LoadApiState<*> {
        // The notification is dismissed before the request, so it disappears whether or not the
        // reply succeeds.
        NotificationTrigger.dismissNotify()

        // The room ID always comes from stored state, even when roomUrl and pin are overridden.
        val request = ReplyInviteRequest(
            isAccept = isAccept,
            mibevoRoomUrl = roomUrl,
            mibevoPin = pin,
            mibevoRoomID = mibevoRoomID
        )

        val response = ApiHelper.OutpatientService.replyInvite(request)

        // A null response, or one whose success is false or null, falls to the failure branch, and
        // the possibly null response is passed on.
        return if (response?.success == true) {
            LoadApiState.Success<Any>()
        } else {
            LoadApiState.getFailResult(response)
        }
    }
}
