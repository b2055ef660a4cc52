/*
 * Builds and posts the app's notifications: a plain one that opens MainActivity, a full-screen
 * incoming-call one that opens FullScreenCallActivity, and a communication invite. Every send
 * first cancels the current notification and briefly wakes the screen. It then posts under the
 * single NOTIFICATION_ID, so each new notification replaces the last. The companion holds state
 * shared by all instances: the call timeout Timer and TimerTask that clearTimer resets, and the
 * mapping from App's event string to NotificationType. Channels exist only on API 26 and later;
 * createChannel makes a fully configured one, and the send methods make a plain one.
 */
package com.drarevex.telemedicinepatient.fcm

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.util.Log
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.drarevex.telemedicinepatient.App
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.service.NotificationService
import com.drarevex.telemedicinepatient.task.NotificationTask
import com.drarevex.telemedicinepatient.ui.FullScreenCallActivity
import com.drarevex.telemedicinepatient.ui.MainActivity

import java.util.Timer
import java.util.TimerTask

class NotificationTrigger(private val ctx: Context = App.getInstance()) {

    /**
     * Posts a plain, auto-cancelling notification with the default notification sound; tapping it
     * brings MainActivity to the top of its task.
     */
    fun sendNotification(title: String, messageBody: String) {

        dismissNotify()
        keepScrrenOn()

        val intent = Intent(ctx, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Request code 0 with FLAG_UPDATE_CURRENT reuses the PendingIntent for any equal
        // MainActivity intent and overwrites its extras; FLAG_IMMUTABLE keeps the sender from
        // changing the intent.
        val pendingIntent = PendingIntent.getActivity(
            ctx,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val noitificationChannelId = App.getInstance().getString(
            R.string.noitification_chanel_id
        )

        val builder = NotificationCompat.Builder(
            ctx,
            noitificationChannelId
        )
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(title)
            .setContentText(messageBody)
            .setAutoCancel(true)
            .setSound(systemSound())
            .setContentIntent(pendingIntent)

        val notifyManager = NotificationManagerCompat.from(
            App.getInstance()
        )

        // Creating a channel whose id already exists does not change its sound, vibration or
        // lights, so a channel made earlier by createChannel keeps that setup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelName = App.getInstance().getString(R.string.app_name)
            val mChannel = NotificationChannel(
                noitificationChannelId,
                channelName,
                NotificationManager.IMPORTANCE_HIGH
            )
            notifyManager.createNotificationChannel(mChannel)
        }

        val notificationBuilder = builder.build()
        // Below API 26 no channel applies, so sound and default lights are set on the built
        // Notification itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notifyManager.notify(NOTIFICATION_ID, notificationBuilder)
        } else {
            notificationBuilder.sound = systemSound()
            notificationBuilder.defaults = Notification.DEFAULT_SOUND or Notification.DEFAULT_LIGHTS
            notifyManager.notify(NOTIFICATION_ID, notificationBuilder)
        }
    }

    /**
     * Turns the screen on only when the device is not interactive; isInteractive exists from API
     * 20, and older releases use isScreenOn. Because && binds tighter than ||, each API check
     * pairs with its own test.
     */
    fun keepScrrenOn() {
        val pm = ctx.getSystemService(Context.POWER_SERVICE) as PowerManager
        try {
            if ((Build.VERSION.SDK_INT >= 20) && (!pm.isInteractive) ||
                (Build.VERSION.SDK_INT < 20) && (!pm.isScreenOn)
            ) {
                val wl = pm.newWakeLock(
                    PowerManager.FULL_WAKE_LOCK or
                            PowerManager.ACQUIRE_CAUSES_WAKEUP or
                            PowerManager.ON_AFTER_RELEASE,
                    "MyLock"
                )
                val wl_cpu = pm.newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK,
                    "MyCpuLock"
                )

                // Each lock has a 10000 ms timeout but is released right after;
                // ACQUIRE_CAUSES_WAKEUP lights the screen at acquire, and ON_AFTER_RELEASE lets it
                // stay on for the normal user-activity timeout.
                wl.acquire(10000)
                wl_cpu.acquire(10000)

                wl.release()
                wl_cpu.release()
            }
        } catch (e: Exception) {
            // Failures are only printed, so the caller goes on to post its notification.
            e.printStackTrace()
        }
    }

    /**
     * Builds the incoming-call notification without posting it, yet it still has side effects: it
     * clears the old notification, wakes the screen and restarts the 30-second call timer.
     */
    private fun buildIncomingNotification(title: String, message: String): Notification {

        dismissNotify()
        keepScrrenOn()

        // Cancels and replaces the shared timer and task. The task runs once, 30000 ms after the call
        // notification is built, unless clearTimer cancels it first.
        clearTimer()
        timer = Timer()
        val newTask: TimerTask = NotificationTask(ctx)
        task = newTask
        timer?.schedule(newTask, 30000L)

        // FullScreenCallActivity receives notify=true, the title, the message and App's event as
        // it is at build time.
        val intent = Intent(ctx, FullScreenCallActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("notify", true)
        intent.putExtra("title", title)
        intent.putExtra("message", message)
        intent.putExtra("event", App.getInstance().event)

        val attendPendingIntent =
            PendingIntent.getActivity(
                ctx,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

        // The reject action starts NotificationService; it targets a different component from the
        // attend intent, so sharing request code 0 does not merge the two PendingIntents.
        val serviceIntent =
            PendingIntent.getService(
                ctx,
                0,
                Intent(ctx, NotificationService::class.java),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

        val contentViews = RemoteViews("com.drarevex.telemedicinepatient", R.layout.notify_phone_call)
        contentViews.setOnClickPendingIntent(R.id.notify_layout, attendPendingIntent)
        contentViews.setTextViewText(R.id.title, title)
        contentViews.setTextViewText(R.id.message, message)

        val noitificationChannelId = App.getInstance().getString(
            R.string.noitification_chanel_id
        )

        // setDefaults(0) clears the default sound, vibration and lights so only the custom sound
        // is set. PRIORITY_MAX, CATEGORY_CALL and a full-screen intent with highPriority true let
        // the notification appear as a heads-up or over the lock screen. On API 26 and later,
        // sound and importance come from the channel instead.
        val builder =
            NotificationCompat.Builder(ctx, noitificationChannelId)
                .setStyle(
                    NotificationCompat.DecoratedCustomViewStyle()
                )
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentIntent(attendPendingIntent)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setDefaults(0)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setCategory(
                    NotificationCompat.CATEGORY_CALL
                )
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setSound(
                    customSound()
                )
                .setAutoCancel(true)
                .setFullScreenIntent(
                    attendPendingIntent,
                    true
                ).addAction(
                    R.mipmap
                        .answer_phnoe_call,
                    "接聽",
                    attendPendingIntent
                ).addAction(
                    R.mipmap.reject_phone_call,
                    "取消",
                    serviceIntent
                )

        val notificationBuilder = builder.build()
        Log.d(TAG, "NotificationTrigger sendIncomingNotification end: ")
        return notificationBuilder
    }

    /**
     * Posts the call notification under NOTIFICATION_ID and returns it; below API 26 the bundled
     * raw sound is set on the Notification, since no channel applies.
     */
    fun sendIncomingNotification(title: String, messageBody: String): Notification {
        val notification = buildIncomingNotification(title, messageBody)
        val notifyManager = NotificationManagerCompat.from(
            App.getInstance()
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notifyManager.notify(NOTIFICATION_ID, notification)
        } else {
            notification.sound = customSound()
            notifyManager.notify(NOTIFICATION_ID, notification)
        }
        Log.d(TAG, "NotificationTrigger sendIncomingNotification end: ")
        return notification
    }

    /**
     * Same flow as sendNotification, differing only in the intent target flags, the invite extras
     * and FLAG_ONE_SHOT.
     */
    fun sendCommunicateNotification(title: String, messageBody: String) {

        dismissNotify()
        keepScrrenOn()

        val intent = Intent(ctx, MainActivity::class.java)
        // Assigning flags replaces any earlier ones; MainActivity starts in a fresh task carrying
        // IS_COMMUNICATE_INVITE, title and message.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        intent.putExtra("IS_COMMUNICATE_INVITE", true)
        intent.putExtra("title", title)
        intent.putExtra("message", messageBody)

        // FLAG_ONE_SHOT lets this PendingIntent be sent only once; a later send of it fails.
        val pendingIntent = PendingIntent.getActivity(
            ctx,
            0,
            intent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val noitificationChannelId = App.getInstance().getString(
            R.string.noitification_chanel_id
        )

        val builder = NotificationCompat.Builder(
            ctx,
            noitificationChannelId
        )
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(title)
            .setContentText(messageBody)
            .setAutoCancel(true)
            .setSound(systemSound())
            .setContentIntent(pendingIntent)

        val notifyManager = NotificationManagerCompat.from(
            App.getInstance()
        )

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelName = App.getInstance().getString(R.string.app_name)
            val mChannel = NotificationChannel(
                noitificationChannelId,
                channelName,
                NotificationManager.IMPORTANCE_HIGH
            )
            notifyManager.createNotificationChannel(mChannel)
        }

        val notificationBuilder = builder.build()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notifyManager.notify(NOTIFICATION_ID, notificationBuilder)
        } else {
            notificationBuilder.sound = systemSound()
            notificationBuilder.defaults = Notification.DEFAULT_SOUND or Notification.DEFAULT_LIGHTS
            notifyManager.notify(NOTIFICATION_ID, notificationBuilder)
        }
    }

    companion object {

        /**
         * Shared by every send method and used as dismissNotify's default, so at most one
         * notification from this class is showing at a time.
         */
        val NOTIFICATION_ID = 0
        private val TAG = NotificationTrigger::class.java.simpleName

        /**
         * Companion fields, so there is one call timer for the whole process however many
         * NotificationTrigger instances exist; buildIncomingNotification replaces them and
         * clearTimer resets them.
         */
        var timer: Timer? = null
        var task: TimerTask? = null

        /**
         * Cancels the pending task before stopping the timer thread, then drops both references;
         * when both are null it does nothing.
         */
        fun clearTimer() {
            task?.cancel()
            task = null
            timer?.cancel()
            timer?.purge()
            timer = null
        }

        /**
         * Cancels by id through the platform NotificationManager; if the service is not a
         * NotificationManager, the as? cast yields null and nothing happens.
         */
        fun dismissNotify(id: Int = NOTIFICATION_ID) {
            (App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)
                ?.cancel(id)
        }

        /**
         * Recomputed on every read from App's event with exact, case-sensitive matching. For
         * example, "inviteToJoinMeeting" gives INVITE_TO_JOIN_MEETING, "scheduleToCommunication"
         * gives SCHEDULE_TO_COMMUNICATION, and any string that matches no entry's event gives
         * OTHERS.
         */
        val notificationType: NotificationType
            get() {
                val event = App.getInstance().event
                return when (event) {
                    NotificationType.INVITE_TO_JOIN_MEETING.event -> {
                        NotificationType.INVITE_TO_JOIN_MEETING
                    }

                    NotificationType.INVITE_TO_JOIN_COMMUNICATE.event -> {
                        NotificationType.INVITE_TO_JOIN_COMMUNICATE
                    }

                    NotificationType.SCHEDULE_TO_COMMUNICATION.event -> {
                        NotificationType.SCHEDULE_TO_COMMUNICATION
                    }

                    NotificationType.OTHERS.event -> {
                        NotificationType.OTHERS
                    }

                    else -> {
                        NotificationType.OTHERS
                    }
                }
            }

        /**
         * Needs API 26 for channel groups and channels; buildChannel applies that check. It
         * registers the group first, then a high-importance channel inside it with vibration, red
         * lights and badges, and returns the channel.
         */
        fun createChannel(): NotificationChannel {
            val notifyManager =
                App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager

            val notificationChannelGroupId = App.getInstance().getString(
                R.string.noitification_chanel_group_id
            )

            val notificationChannelId = App.getInstance().getString(
                R.string.noitification_chanel_id
            )
            notifyManager?.createNotificationChannelGroup(
                NotificationChannelGroup(
                    notificationChannelGroupId,
                    App.getInstance().getString(R.string.app_name)
                )
            )

            val channelName = App.getInstance().getString(R.string.app_name)
            val mChannel = NotificationChannel(
                notificationChannelId,
                channelName,
                NotificationManager.IMPORTANCE_HIGH
            )

            mChannel.enableVibration(true) // 要震動
            mChannel.enableLights(true)
            mChannel.group = notificationChannelGroupId
            mChannel.lightColor = Color.RED
            mChannel.setShowBadge(true)
            // Alternating off and on durations in milliseconds, starting with a 100 ms wait: on
            // 200, off 300, on 400, off 500, on 400, off 300, on 200, off 400, for 2800 ms in all.
            mChannel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
            notifyManager?.createNotificationChannel(mChannel)
            return mChannel
        }

        /**
         * android.resource URI built from this package name and the raw sound's resource id; used
         * for call notifications.
         */
        fun customSound(): Uri {
            return Uri.parse("android.resource://com.drarevex.telemedicinepatient/" + R.raw.sound)
        }

        /**
         * The user's default notification sound, used by the plain and communication
         * notifications.
         */
        fun systemSound(): Uri {
            return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        }

        /**
         * Creates the configured channel on API 26 and later and does nothing on older releases.
         */
        fun buildChannel() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createChannel()
            }
        }
    }
}
