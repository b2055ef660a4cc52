/*
 * Incoming-call screen that can appear over the lock screen and offers accept and decline. The
 * title and message come from intent extras; on start it dismisses the pending call notification
 * and plays the custom sound on the main thread. Listener setup runs in both onCreate and onResume
 * and stores this activity in the notification task each time. Every accept or decline control
 * clears the notification timer before replying through MedicalEventHandler, and finish removes
 * the whole task.
 */
package com.drarevex.telemedicinepatient.ui

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.drarevex.telemedicinepatient.App
import com.drarevex.telemedicinepatient.AppProperty
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.addLockScreenFlags
import com.drarevex.telemedicinepatient.fcm.NotificationTrigger
import com.drarevex.telemedicinepatient.task.NotificationTask
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.setOnSingleClickListener
import com.drarevex.telemedicinepatient.xmpp.MedicalEventHandler

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FullScreenCallActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.notify_phone_call_full_screen)

        addLockScreenFlags()

        findViewById<TextView>(R.id.titles).text = intent.getStringExtra("title")
        findViewById<TextView>(R.id.message).text = intent.getStringExtra("message")

        initListener()
    }

    override fun onStart() {
        super.onStart()
        NotificationTrigger.dismissNotify()

        // A standalone Main scope is used, so the launched sound call is not cancelled when the
        // activity stops.
        CoroutineScope(Dispatchers.Main).launch {
            App.instance.showCustomNotificationSound()
        }
    }

    override fun onResume() {
        super.onResume()
        initListener()
    }

    private fun initListener() {
        (NotificationTrigger.task as NotificationTask).activity = this
        AppProperty.initAppProperty()

        // The accept image and the text button run the same reply path.
        findViewById<ImageView>(R.id.notification_accept_call).setOnSingleClickListener {
            // Removing its own listener before replying stops a repeated tap on the same control
            // from sending a second reply until onResume wires the listeners again.
            findViewById<ImageView>(R.id.notification_accept_call).setOnClickListener(null)
            NotificationTrigger.clearTimer()
            MedicalEventHandler.replyCalling(this, isByNotify = true)
        }

        findViewById<TextView>(R.id.button).setOnSingleClickListener {
            findViewById<TextView>(R.id.button).setOnClickListener(null)
            NotificationTrigger.clearTimer()
            MedicalEventHandler.replyCalling(this, isByNotify = true)
        }

        findViewById<ImageView>(R.id.notification_decline_call).setOnSingleClickListener {
            findViewById<ImageView>(R.id.notification_decline_call).setOnClickListener(null)
            NotificationTrigger.clearTimer()
            MedicalEventHandler.rejectInvite(this, isByNotify = true)
        }
    }

    override fun finish() {
        LogUtil.d(TAG, "FullScreenCallActivity finish()")
        // finishAndRemoveTask also takes the task out of the recent apps list; super.finish then
        // runs the normal finish on an activity already finishing.
        finishAndRemoveTask()
        super.finish()
    }
}
