package com.drarevex.telemedicinepatient.manager.notification.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log

import com.drarevex.telemedicinepatient.manager.app.AppProperty
import com.drarevex.telemedicinepatient.manager.meeting.MeetingManager
import com.drarevex.telemedicinepatient.manager.notification.core.NotificationType
import com.drarevex.telemedicinepatient.manager.notification.ui.NotificationTrigger
import com.drarevex.telemedicinepatient.manager.xmpp.XMPPManager
import com.drarevex.telemedicinepatient.util.LogUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NotificationService : Service() {

    private val TAG = "NotificationService"

    override fun onCreate() {
        Log.d(TAG, "onCreate")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LogUtil.d(TAG, "onStartCommand Start")
        // The sound, timer and notification are stopped synchronously, before the service stops
        // itself.
        rejectInvite()
        LogUtil.d(TAG, "onStartCommand End ")
        stopSelf()
        return START_STICKY
    }

    override fun onDestroy() {
        LogUtil.d(TAG, "NotificationService onDestroy")
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    // Stops the ringing notification and, for a pending meeting invite, declines it in the background.
    private fun rejectInvite() {
        Log.d(TAG, "rejectInvite")
        NotificationTrigger.stopNotificationSound()
        NotificationTrigger.clearTimer()
        NotificationTrigger.dismissNotify()
        // This scope is not tied to the service, so the decline and cleanup keep running after
        // stopSelf.
        CoroutineScope(Dispatchers.IO).launch {
            val eventType = NotificationType.getNotificationType(MeetingManager.event)
            // Only an invite is declined and disconnected, but meeting data is cleared for every
            // event type.
            if (eventType == NotificationType.INVITE_TO_JOIN_MEETING) {
                AppProperty.initAppProperty()
                MeetingManager.replyInvite(false)
                XMPPManager.disconnect()
            }
            MeetingManager.clearMeetingData()
        }
    }
}
