/*
 * Receives Firebase Cloud Messaging pushes and turns each one that has a notification title and
 * body into either an in-app broadcast or a system notification. handleIntent rebuilds a
 * RemoteMessage from the raw intent extras and passes it to onMessageReceived. onMessageReceived
 * checks the payload, reads the NotificationType from the App's current event and routes the
 * message to setNotifyWay or straight to NotificationTrigger. Token refreshes are only logged.
 */
package com.drarevex.telemedicinepatient.fcm

import android.content.Intent
import android.util.Log

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.drarevex.telemedicinepatient.App
import com.drarevex.telemedicinepatient.AppProperty
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService : FirebaseMessagingService() {

    companion object {
        private val TAG = MyFirebaseMessagingService::class.java.name
    }

    /**
     * One NotificationTrigger per service instance, bound to the App context by its default
     * argument; the notification id and call timer it uses live in its companion and are shared.
     */
    private var notificationTrigger = NotificationTrigger()

    /**
     * Builds a RemoteMessage from the intent extras and hands it to onMessageReceived.
     * Falls back to the default handling when the intent is not a message, has no extras or building fails.
     */
    override fun handleIntent(intent: Intent) {
        try {
            if (intent.extras != null && intent.action == "com.google.android.c2dm.intent.RECEIVE") {
                // Every extra is copied into the message data through a string template, so a null
                // extra becomes the text "null". For a message with extras, super.handleIntent runs
                // only if building or handling throws.
                val builder = RemoteMessage.Builder(TAG)
                for (key in intent.extras!!.keySet()) {
                    builder.addData(key, "${intent.extras!![key]}")
                }
                onMessageReceived(builder.build())
            } else {
                super.handleIntent(intent)
            }
        } catch (e: Exception) {
            super.handleIntent(intent)
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        Log.d(TAG, "From: ${remoteMessage.from}")

        // Only messages with a notification payload are handled; a data-only message produces
        // nothing beyond the From log line.
        remoteMessage.notification?.let { notification ->
            Log.d(
                TAG, "Message Notification Title ${notification.title}" +
                    " Body: ${notification.body}" + " Data: ${remoteMessage.data}"
            )
            // Both title and body must be present; a message missing either posts and broadcasts
            // nothing.
            if (notification.title == null || notification.body == null) {
                return
            }

            val title = notification.title ?: ""
            val body = notification.body ?: ""
            // The data map only decides whether to dispatch by type; an empty map always gives a
            // plain notification that opens MainActivity.
            if (remoteMessage.data.isNotEmpty()) {

                // The type comes from App's current event string, not from this message's data, so
                // a call or invite route is taken only if that event was set before the push
                // arrives; an unknown event maps to OTHERS.
                when (NotificationTrigger.notificationType) {
                    NotificationType.INVITE_TO_JOIN_MEETING -> setNotifyWay(
                        NotificationType.INVITE_TO_JOIN_MEETING,
                        title,
                        body,
                    )
                    NotificationType.INVITE_TO_JOIN_COMMUNICATE -> setNotifyWay(
                        NotificationType.INVITE_TO_JOIN_COMMUNICATE,
                        title,
                        body,
                    )
                    NotificationType.SCHEDULE_TO_COMMUNICATION -> setNotifyWay(
                        NotificationType.SCHEDULE_TO_COMMUNICATION,
                        title,
                        body,
                    )
                    // OTHERS skips the token and foreground checks and always posts the plain
                    // notification.
                    NotificationType.OTHERS -> {
                        notificationTrigger.sendNotification(title, body)
                    }
                }
            } else {
                notificationTrigger.sendNotification(title, body)
            }
        }
    }

    private fun setNotifyWay(type: NotificationType, title: String, message: String) {

        // A logged-in user with the app in the foreground gets an in-app signal; otherwise,
        // including when the token is empty, a system notification is posted.
        if (AppProperty.userToken.isEmpty().not() &&
            App.getInstance().isForeground()
        ) {
            /**
             * App在前景時：播放系統音效，並以 LocalBroadcast 通知畫面
             */
            if (type != NotificationType.SCHEDULE_TO_COMMUNICATION) {
                App.getInstance().showSystemNotificationSound() // 系統音效
            }
            val broadcaster = LocalBroadcastManager.getInstance(this)
            // Receivers registered with LocalBroadcastManager for action FCMPush get the event
            // string, which equals type.event because type was itself taken from notificationType.
            val intent = Intent("FCMPush").apply {
                putExtra("type", NotificationTrigger.notificationType.event)
            }
            broadcaster.sendBroadcast(intent)
        } else {
            // Meeting and communicate invites get the full-screen call notification with its
            // 30-second timer; scheduled communications get an ordinary notification that opens
            // MainActivity with invite extras.
            if (type != NotificationType.SCHEDULE_TO_COMMUNICATION) { // 通話
                notificationTrigger.sendIncomingNotification(title, message)
            } else {
                notificationTrigger.sendCommunicateNotification(title, message)
            }
        }
    }

    /**
     * Called when the FCM registration token is refreshed.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.d(TAG, "Refreshed token: $token")
        sendRegistrationToServer(token)
    }

    /** Only logs the token. */
    private fun sendRegistrationToServer(token: String) {
        Log.d(TAG, "sendRegistrationTokenToServer($token)")
    }
}
