package com.drarevex.telemedicinepatient.task

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.drarevex.telemedicinepatient.service.NotificationService
import java.util.TimerTask

/**
 * When fired, starts NotificationService to reject and clear the call, then finishes the attached
 * activity if one was set.
 */
class NotificationTask(val context: Context) : TimerTask() {
    var activity: Activity? = null

    override fun run() {
        val intent = Intent(context, NotificationService::class.java)
        context.startService(intent)
        activity?.finish()
    }
}
