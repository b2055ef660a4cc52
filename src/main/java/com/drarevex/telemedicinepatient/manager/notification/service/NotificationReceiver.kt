package com.drarevex.telemedicinepatient.manager.notification.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.drarevex.telemedicinepatient.util.LogUtil

class NotificationReceiver : BroadcastReceiver() {

    val TAG = "NotificationReceiver"

    override fun onReceive(context: Context?, intent: Intent?) {
        LogUtil.d(TAG, "NotificationReceiver onReceive: $intent")
        // Only the "skipNotification" action is singled out, and it is just logged. Null intents
        // and other actions do nothing.
        if (intent?.action == "skipNotification") {
            LogUtil.d(TAG, "NotificationReceiver onReceive skip notification")
        }
    }
}
