/*
 * Turns classified XMPP events into app actions. A meeting invite plays a sound, parses its JSON
 * payload, stores it in MeetingManager and raises a call event. A cancel stops the sound,
 * notification and dialog. A logout request forces a logout, and a chat message is passed
 * unchanged to GlobalEventManager. Logout requests are debounced with a timestamp kept across
 * calls.
 */
package com.drarevex.telemedicinepatient.manager.xmpp

import com.drarevex.telemedicinepatient.manager.GlobalEventManager
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.meeting.MeetingManager
import com.drarevex.telemedicinepatient.manager.notification.core.NotificationType
import com.drarevex.telemedicinepatient.manager.notification.ui.NotificationTrigger
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.LogUtil
import com.google.gson.GsonBuilder
import kotlin.math.abs

object XMPPEventHandler : BaseXmppEventHandler {
    val TAG = javaClass.simpleName

    override fun onInviteMeeting(message: String) {
        LogUtil.d(TAG, "[EventHandler] Invite meeting event: $message")

        handleInviteEvent(message)
    }

    override fun onCancelCalling() {
        LogUtil.d(TAG, "[EventHandler] Cancel calling event.")
        cancelLeaveRoom()
    }

    override fun onRequestLogout() {
        LogUtil.i(TAG, "[EventHandler] onRequestLogout")
        handleRequestLogoutEvent()
    }

    override fun onNewChatMessage(message: String) {
        LogUtil.i(TAG, "[EventHandler] onNewChatMessage: $message")
        handleNewChatMessageEvent(message)
    }

    private var joinMeetingTimeStamp: Long = 0
    private fun handleInviteEvent(message: String) {
        NotificationTrigger.showSystemNotificationSound()
        val gson = GsonBuilder().create()
        // Gson builds XmppEventData from the raw message and only its data field is used. If that
        // field is missing, the invite does nothing beyond the sound already played, and malformed
        // JSON throws out of this method.
        val eventData = gson.fromJson(message, XmppEventData::class.java).data
        eventData?.let {
            // The data is stored before the event is raised, so handlers of the event can find it
            // in MeetingManager.
            MeetingManager.setXmppData(it)
            GlobalEventManager.receiveMeetingCallEvent(NotificationType.INVITE_TO_JOIN_MEETING)
        }
    }

    private var cancelCallTimeStamp: Long = 0
    private fun cancelLeaveRoom() {
        NotificationTrigger.stopNotificationSound()
        NotificationTrigger.dismissNotify()
        DialogUtil.dismissDialog()
    }

    private var requestLogoutTime: Long = 0
    private fun handleRequestLogoutEvent() {
        /*
        接收到強制登出訊息有時候接收到兩次, 用時間來避免短時間收到兩次務必登出的問題
         */
        val timeDiff = System.currentTimeMillis() - requestLogoutTime

        // For example, a second request 400 ms after the first gives timeDiff 400 and is skipped.
        // The first request ever compares against 0 and passes, and abs lets a clock jump back of
        // more than a second through as well.
        if(abs(timeDiff) > 1000){
            LogUtil.d(TAG, "[EventHandler] 強制登出訊息 -> onForceToLogout")
            LoginManager.instance.onForceToLogout(LoginManager.LogoutSituationType.REPEATED_LOGIN)
        }else {
            LogUtil.d(TAG, "[EventHandler] 強制登出訊息重複 -> Skip")
        }

        // The timestamp is updated on skipped requests too, so requests arriving less than a
        // second apart keep being skipped after the first.
        requestLogoutTime = System.currentTimeMillis()
    }

    private fun handleNewChatMessageEvent(message: String) {
        GlobalEventManager.receiveNewChatMessageEvent(message)
    }
}
