package com.drarevex.telemedicinepatient.manager.notification.service

import android.app.Activity
import android.content.Context
import android.content.Intent

import java.util.TimerTask

class NotificationTask(val context: Context) : TimerTask() {

    var activity: Activity? = null

    /**
     * When the timer fires, this starts NotificationService to reject the invite, then closes any
     * attached activity.
     */
    override fun run() {
        val intent = Intent(context, NotificationService::class.java)
        context.startService(intent)
        activity?.finish()
    }
}
