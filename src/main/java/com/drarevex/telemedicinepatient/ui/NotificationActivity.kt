/*
 * Target of a notification's dismiss action. Starting it rejects the pending invite through
 * MedicalEventHandler and removes the call notification, and it sets no layout of its own.
 * getDismissIntent builds the PendingIntent that launches it in a fresh task.
 */
package com.drarevex.telemedicinepatient.ui

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.drarevex.telemedicinepatient.fcm.NotificationTrigger
import com.drarevex.telemedicinepatient.xmpp.MedicalEventHandler

class NotificationActivity : FragmentActivity() {

    companion object {
        fun getDismissIntent(context: Context): PendingIntent? {
            val intent = Intent(context, NotificationActivity::class.java)
            // CLEAR_TASK together with NEW_TASK clears any existing task for this activity before
            // it starts.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier dismiss intent, and
            // FLAG_IMMUTABLE keeps senders from changing its extras.
            return PendingIntent.getActivity(
                context, 0 /* Request code */, intent,
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        MedicalEventHandler.rejectInvite(this)

        NotificationTrigger.dismissNotify()
    }
}
