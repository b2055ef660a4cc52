package com.drarevex.telemedicinepatient.manager.notification.core

import android.content.Intent

import com.drarevex.telemedicinepatient.manager.GlobalEventManager
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.manager.meeting.MeetingManager
import com.drarevex.telemedicinepatient.manager.notification.ui.NotificationTrigger
import com.drarevex.telemedicinepatient.util.LogUtil
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import kotlin.text.toIntOrNull

/**
 * 推播的 payload 有 "notification" 和 "data"
 * "notification" 只需要送 title、body
 *
 * "data" 送 event等字串，以及其他需要送達的字串參數
 * 自行解析
 */
class FCMService : FirebaseMessagingService() {

    /**
     * Rebuilds a RemoteMessage from the raw extras and calls onMessageReceived directly, so every
     * intent with extras, other than a token refresh, reaches the routing below; for a token
     * refresh, with no extras, or if rebuilding throws, the default handling runs.
     */
    override fun handleIntent(intent: Intent) {
        try {
            LogUtil.i(TAG, "handleIntent: $intent")
            if (intent.extras == null || intent.action == "com.google.firebase.messaging.NEW_TOKEN") {
                super.handleIntent(intent)
                return
            }
            val extras = intent.extras ?: return
            LogUtil.i(TAG, "handleIntent: $extras")
            val data = RemoteMessage.Builder(TAG)
            for (key in extras.keySet()) {
                if (key != null) {
                    // Each extra is sent as its toString(), so non-string values arrive as text
                    // and a null value as "null".
                    data.addData(key, extras[key].toString())
                }
            }
            onMessageReceived(data.build())
        } catch (e: Exception) {
            super.handleIntent(intent)
            return
        }
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        LogUtil.d(TAG, "From: ${remoteMessage.from}")

        val title = remoteMessage.notification?.title ?: ""
        val message = remoteMessage.notification?.body ?: ""
        val data = remoteMessage.data
        val event = data["event"] ?: ""
        val eventType = NotificationType.getNotificationType(event)

        // 收到推播
        when (eventType) {
            NotificationType.INVITE_TO_JOIN_MEETING, NotificationType.INVITE_TO_JOIN_COMMUNICATE -> {
                // Stored before the foreground check so the in-app call and the calling
                // notification read the same MeetingManager values.
                putMeetingData(event, title, data)

                // 如果 App 在前景的登入狀態，就彈窗
                val isAppForeground = App.getInstance().isAppForeground()
                // The in-app call only shows when foreground and logged in; otherwise the user
                // gets a calling notification.
                if (isAppForeground && LoginManager.getInstance().isLogin()) {
                    // 播放內建的系統音效
                    NotificationTrigger.showSystemNotificationSound()

                    // 收到會議的推播
                    GlobalEventManager.receiveMeetingCallEvent(eventType)
                } else {
                    // 如果 App 不在前景，在通知上顯示即可
                    NotificationTrigger.buildCallingNotification(title, message)
                }  // 打電話不做簡單彈窗
            }

            NotificationType.OPEN_WEB_VIEW, NotificationType.OPEN_WEB_VIEW_WITH_NAVBAR  -> {
                //使用webview顯示網頁
                NotificationTrigger.buildNavigationNotification(title, message, eventType, data["url"] ?: "", "")
            }

            NotificationType.OPEN_PAGE  -> {
                //顯示app頁面
                val pageURL = data["pageURL"] ?: return
                NotificationTrigger.buildNavigationNotification(title, message, eventType, pageURL, data["appointmentId"] ?: "")
            }

            // 簡單的無動作的推播
            else -> NotificationTrigger.buildSimpleNotification(title, message)
        }
    }

    // 存取會議相關資訊訊息
    private fun putMeetingData(event: String, title: String, data: Map<String, String>) {
        // Every meeting field is overwritten, so values from an earlier invite never carry over.
        MeetingManager.event = event
        MeetingManager.title = title
        MeetingManager.mibevoRoomUrl = data["mibevoRoomUrl"] ?: ""
        MeetingManager.mibevoPin = data["mibevoPin"] ?: ""
        MeetingManager.mibevoRoomID = data["mibevoRoomID"] ?: ""
        // An absent or non-numeric countdownTime becomes -1.
        MeetingManager.countdownTime = data["countdownTime"]?.toIntOrNull() ?: -1
        MeetingManager.appointmentId = data["appointmentId"] ?: ""
        // Falls back to the user's full name when the push has no displayname.
        MeetingManager.displayname = data["displayname"] ?: App.getInstance().getFullName()
    }

    /**
     * Called if the FCM registration token is updated.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        LogUtil.d(TAG, "Refreshed token received")

        sendRegistrationToServer(token)
    }

    private fun sendRegistrationToServer(token: String) {
        LogUtil.d(TAG, "sendRegistrationTokenToServer(<token>)")
    }

    companion object {
        private const val TAG = "FCMService"
    }
}
