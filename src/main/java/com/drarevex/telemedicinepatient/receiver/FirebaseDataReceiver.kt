/*
 * Takes the extras of a received push broadcast, copies the meeting fields it finds into the
 * shared App.instance object, logs them, and may play a custom sound. onReceive passes any
 * non-null extras to sendNotification, which writes a field only when its key holds a string.
 * Fields missing from a payload therefore keep whatever an earlier message stored. Whether the
 * sound plays depends on NotificationTrigger.notificationType, not on the payload.
 */
package com.drarevex.telemedicinepatient.receiver

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log

import androidx.legacy.content.WakefulBroadcastReceiver

import com.drarevex.telemedicinepatient.App
import com.drarevex.telemedicinepatient.fcm.NotificationTrigger
import com.drarevex.telemedicinepatient.fcm.NotificationType

class FirebaseDataReceiver : WakefulBroadcastReceiver() {

    private val TAG = FirebaseDataReceiver::class.java.name

    override fun onReceive(context: Context, intent: Intent?) {
        Log.d(TAG, "FirebaseDataReceiver extras: " + intent?.extras)
        // A null intent, or one without extras, stops after the log line above, and nothing in
        // App.instance changes.
        intent?.extras?.let { sendNotification(it) }
    }

    /**
     * Stores the meeting details from the push payload in [App] and plays the
     * custom notification sound for meeting invitations.
     *
     * @param data Extras of the received push message.
     */
    private fun sendNotification(data: Bundle) {
        // getString returns null both for a missing key and for a non-String value, so either case
        // skips the assignment. The !! on the second read relies on the first read being non-null.
        if (null != data.getString("mibevoRoomUrl")) {
            App.instance.mibevoRoomUrl = data.getString("mibevoRoomUrl")!!
        }

        if (null != data.getString("mibevoPin")) {
            App.instance.mibevoPin = data.getString("mibevoPin")!!
        }

        if (null != data.getString("mibevoRoomID")) {
            App.instance.mibevoRoomID = data.getString("mibevoRoomID")!!
        }

        if (null != data.getString("event")) {
            App.instance.event = data.getString("event")!!
        }

        if (null != data.getString("meetingStartTime")) {
            App.instance.meetingStartTime = data.getString("meetingStartTime")!!
        }

        if (null != data.getString("meetingEndTime")) {
            App.instance.meetingEndTime = data.getString("meetingEndTime")!!
        }

        if (null != data.getString("reserveId")) {
            App.instance.reserveId = data.getString("reserveId")!!
        }

        // doctorName wins over name; for example, a payload with name=X and no doctorName stores X
        // as the doctor name.
        if (null != data.getString("doctorName")) {
            App.instance.doctorName = data.getString("doctorName")!!
        } else if (null != data.getString("name")) {
            App.instance.doctorName = data.getString("name")!!
        }

        if (null != data.getString("patientName")) {
            App.instance.patientName = data.getString("patientName")!!
        }

        // These two values are only logged and are not stored anywhere.
        val title = data.getString("gcm.notification.title")
        val message = data.getString("gcm.notification.message")

        Log.d(TAG, "FirebaseDataReceiver sendNotification: ")
        Log.d(TAG, "FirebaseDataReceiver sendNotification title: " + title)
        Log.d(TAG, "FirebaseDataReceiver sendNotification message: " + message)

        Log.d(TAG, "FirebaseDataReceiver App.mibevoRoomUrl: " + App.instance.mibevoRoomUrl)
        Log.d(TAG, "FirebaseDataReceiver App.mibevoRoomID: " + App.instance.mibevoRoomID)
        Log.d(TAG, "FirebaseDataReceiver App.event: " + App.instance.event)
        Log.d(TAG, "FirebaseDataReceiver App.meetingStartTime: " + App.instance.meetingStartTime)
        Log.d(TAG, "FirebaseDataReceiver App.meetingEndTime: " + App.instance.meetingEndTime)
        Log.d(TAG, "FirebaseDataReceiver App.reserveId: " + App.instance.reserveId)
        Log.d(TAG, "FirebaseDataReceiver App.doctorName: " + App.instance.doctorName)
        Log.d(TAG, "FirebaseDataReceiver App.patientName: " + App.instance.patientName)

        // The enum constants are compared by identity, so the sound plays only for these two
        // types.
        if (NotificationTrigger.notificationType === NotificationType.INVITE_TO_JOIN_MEETING ||
            NotificationTrigger.notificationType === NotificationType.INVITE_TO_JOIN_COMMUNICATE
        ) {
            App.instance.showCustomNotificationSound()
        }
    }
}
