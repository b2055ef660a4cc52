/*
 * Turns an incoming broadcast into a dialog on the given activity, picking the dialog by the
 * intent's "type" extra. Both invite types show a calling dialog whose yes button replies to the
 * call and whose no button stops the notification sound and clears meeting data on the IO
 * dispatcher. Communication invites also start a 30-second timer that runs a calling dialog task
 * unless a button is pressed first. Schedule notifications show a dialog whose buttons accept or
 * decline the reservation in App.instance.reserveId.
 */
package com.drarevex.telemedicinepatient.receiver

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.drarevex.telemedicinepatient.App
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.fcm.NotificationType
import com.drarevex.telemedicinepatient.task.CallingDialogTask
import com.drarevex.telemedicinepatient.util.StringUtils
import com.drarevex.telemedicinepatient.xmpp.MedicalEventHandler
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The activity given here hosts every dialog; the context passed to onReceive is not used.
 */
class BroadcastReceiver(val ctx: FragmentActivity) : android.content.BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // Launched on the main dispatcher so the dialogs are built on the UI thread; onReceive
        // returns without waiting for the coroutine.
        CoroutineScope(Dispatchers.Main).launch {
            // A null intent, a missing extra or an unknown type matches no branch, so nothing is
            // shown.
            when(intent?.getStringExtra("type")) {
                NotificationType.INVITE_TO_JOIN_MEETING.event -> {
                    MedicalEventHandler.showCallingDialog(
                        ctx = ctx,
                        type = NotificationType.INVITE_TO_JOIN_MEETING,
                        header = App.instance.getString(R.string.dialog_meeting_calling_header, App.instance.doctorName),
                        yesButtonListener = { MedicalEventHandler.replyCalling(ctx) },
                        noButtonListener = {
                            App.instance.stopNotificationSound()
                            CoroutineScope(Dispatchers.IO).launch {
                                // Declining first reports false as the reply, then clears meeting
                                // data, in that order within one IO coroutine.
                                MedicalEventHandler.getReplyInviteResult(false)
                                App.instance.clearMeetingData()
                            }
                        }
                    )
                }

                NotificationType.INVITE_TO_JOIN_COMMUNICATE.event -> {

                    // Run the calling dialog task after 30 seconds unless a button is pressed first
                    var timer: Timer? = Timer()
                    // Both vars are read through the closures below, so nulling them from a button
                    // takes effect inside the timer thread.
                    var task: TimerTask? = CallingDialogTask()
                    // Fires once after 30,000 ms on the timer's own thread. It then cancels the
                    // timer so that thread ends.
                    timer?.schedule(object : TimerTask() {
                        override fun run() {
                            task?.run()
                            timer?.cancel()
                        }
                    }, 30 * 1000L)

                    // Each button cancels the task, cancels and purges the timer, and nulls both
                    // before acting. A timer that still fires then finds the task null and skips
                    // it.
                    MedicalEventHandler.showCallingDialog(
                        ctx = ctx,
                        type = NotificationType.INVITE_TO_JOIN_COMMUNICATE,
                        header = App.instance.getString(R.string.dialog_communicate_calling_header, App.instance.doctorName),
                        yesButtonListener = {
                            task?.cancel()
                            task = null
                            timer?.cancel()
                            timer?.purge()
                            timer = null
                            MedicalEventHandler.replyCalling(ctx)
                        },
                        noButtonListener = {
                            task?.cancel()
                            task = null
                            timer?.cancel()
                            timer?.purge()
                            timer = null
                            App.instance.stopNotificationSound()
                            CoroutineScope(Dispatchers.IO).launch {
                                // The sound is stopped on the main thread first; only the data
                                // clearing moves to IO.
                                App.instance.clearMeetingData()
                            }
                        }
                    )
                }

                NotificationType.SCHEDULE_TO_COMMUNICATION.event -> {
                    // Both buttons reply for the same reserveId, true to accept and false to
                    // decline.
                    MedicalEventHandler.showCommunicationScheduleDialog(
                        ctx = ctx,
                        type = NotificationType.SCHEDULE_TO_COMMUNICATION,
                        content = StringUtils.changeTextAppearance(App.instance.patientName, App.instance.doctorName, App.instance.meetingStartTime),
                        yesButtonListener = { MedicalEventHandler.replyReserve(ctx, App.instance.reserveId, true) },
                        noButtonListener = { MedicalEventHandler.replyReserve(ctx, App.instance.reserveId, false) }
                    )
                }
            }
        }
    }
}
