package com.drarevex.telemedicinepatient.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log
import com.drarevex.telemedicinepatient.App
import com.drarevex.telemedicinepatient.AppProperty
import com.drarevex.telemedicinepatient.fcm.NotificationTrigger
import com.drarevex.telemedicinepatient.fcm.NotificationType
import com.drarevex.telemedicinepatient.retrofit.ApiHelper
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.xmpp.XMPP
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Started only to tear down an incoming call; the service stops itself right after scheduling the
 * work on a background coroutine.
 */
class NotificationService: Service() {

    private val TAG = NotificationService::class.java.simpleName

    override fun onCreate() {
        Log.d(TAG, "onCreate")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d(TAG, "onStartCommand Start")

        App.instance.stopNotificationSound()
        // Room URL and pin are read here at call time, so clearing meeting data later in the
        // coroutine does not change what the reply sends.
        rejectInvite(App.instance.mibevoRoomUrl, App.instance.mibevoPin)
        NotificationTrigger.clearTimer()
        NotificationTrigger.dismissNotify()

        Log.d(TAG, "onStartCommand End ")
        // The coroutine scope is not tied to the service, so the reply and cleanup keep running
        // after stopSelf and onDestroy.
        stopSelf()
        return START_STICKY
    }

    override fun onDestroy() {
        LogUtil.d(TAG, "NotificationService onDestroy")
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    private fun rejectInvite(mibevoRoomUrl: String, mibevoPin: String) {
        CoroutineScope(Dispatchers.IO).launch {
            AppProperty.initAppProperty()
            // Only a meeting invite gets a refusal reply; any other notification type just clears
            // meeting data.
            if (NotificationTrigger.notificationType != NotificationType.INVITE_TO_JOIN_MEETING) {
                App.instance.clearMeetingData()
                return@launch
            }

            ApiHelper.Outpatient.replyInvite(
                false,
                mibevoRoomUrl,
                mibevoPin
            )
            if (XMPP.instance.isConnected)
                XMPP.instance.disconnect()
            App.instance.clearMeetingData()
        }
    }
}
