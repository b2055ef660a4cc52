package com.drarevex.telemedicinepatient.manager.notification

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.SPManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.manager.meeting.MeetingManager
import com.drarevex.telemedicinepatient.manager.notification.core.FCMService
import com.drarevex.telemedicinepatient.manager.notification.core.NotificationRouteManager
import com.drarevex.telemedicinepatient.network.ApiHelper
import com.drarevex.telemedicinepatient.network.model.request.AgreementSubmitRequest
import com.drarevex.telemedicinepatient.network.model.request.GetReservationRequest
import com.drarevex.telemedicinepatient.network.model.request.SetUpAppointmentRequest
import com.drarevex.telemedicinepatient.network.model.request.UpdateUserForSelfRequest
import com.drarevex.telemedicinepatient.network.model.response.GetReservationResponse
import com.drarevex.telemedicinepatient.start.Screens
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport
import com.google.firebase.messaging.ServiceStarter
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import server.StubServer
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Helpers of the push tests: a run with the API stand-in and the process lifecycle, the demo patient
 * logged in with a booked appointment, pushes handed to the app as the system does, and the ringing.
 */
class PushSupport {
    val server: StubServer = StubServer.start(443)
    val app get() = RuntimeEnvironment.getApplication()

    /** The media players the app created (the ringing), in order. */
    val players = mutableListOf<MediaPlayer>()

    init {
        Screens.startProcess()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        // the two sounds the app rings with: the device's ringtone and its own
        for (sound in listOf(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE), Uri.parse("android.resource://${app.packageName}/${R.raw.sound}")))
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, sound), ShadowMediaPlayer.MediaInfo(30_000, 0))
        ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
    }

    /** Ends the run: the screens close, the process lifecycle stops (700 ms after), the stand-in stops. */
    fun close() {
        Screens.closeAll()
        Screens.settle { !App.getInstance().isAppForeground() }
        NotificationRouteManager.clear()
        MeetingManager.clearMeetingData()
        server.stop()
    }

    /**
     * The demo patient, logged in on a device that holds a push token, as one who has passed the home
     * screen's gates before (terms agreed, ID number given), with an appointment booked. Returns that
     * appointment's reservation: its meeting room.
     */
    fun logInWithAppointment(): GetReservationResponse = runBlocking {
        SPManager.setFcmToken(TOKEN) // what App.initFCM keeps of the push service's answer
        check(LoginFlowSupport.logIn() == LoginManager.LoginStatus.Success)
        App.getInstance().userData.pendingAgreement?.let { ApiHelper.User.signAgreement(AgreementSubmitRequest(it.code!!, it.version!!)) }
        ApiHelper.User.updateUserProfile(UpdateUserForSelfRequest(identityNo = "A123456789"))
        LoginManager.getInstance().getUserProfile()
        // dr-01's Monday/Wednesday/Friday session, on the next such day
        val day = generateSequence(LocalDate.now().plusDays(1)) { it.plusDays(1) }
            .first { it.dayOfWeek in setOf(DayOfWeek.MONDAY, DayOfWeek.WEDNESDAY, DayOfWeek.FRIDAY) }
        ApiHelper.HealthConsultingService.setUpAppointment(SetUpAppointmentRequest("op-01-" + day.format(DateTimeFormatter.BASIC_ISO_DATE)))
        ApiHelper.User.getReservation(GetReservationRequest())!!.data!!
    }

    /** The data of the doctor's invite to the meeting of [reservation]. */
    fun invite(event: String, reservation: GetReservationResponse) = arrayOf(
        "event" to event,
        "mibevoRoomUrl" to reservation.meetingInfo!!.room!!.mibevoRoomUrl!!,
        "mibevoPin" to reservation.meetingInfo!!.room!!.mibevoPin!!,
        "mibevoRoomID" to reservation.meetingInfo!!.room!!.mibevoRoomID!!,
        "appointmentId" to reservation.appointmentId!!,
    )

    /**
     * A push as the system hands it over: FCM's receiver queues the message (its notification part
     * under gcm.n.*) and starts FCMService with MESSAGING_EVENT; the service takes it from the queue
     * and handles it on its own thread, then stops.
     */
    fun push(title: String, vararg data: Pair<String, String>) {
        val message = Intent("com.google.android.c2dm.intent.RECEIVE")
            .putExtra("gcm.n.e", "1").putExtra("gcm.n.title", title).putExtra("gcm.n.body", "$title (body)")
        data.forEach { (key, value) -> message.putExtra(key, value) }
        deliver(message)
    }

    /** Hands [message] to FCMService as the push service's receiver does (see [push]). */
    fun deliver(message: Intent) {
        val starter = ServiceStarter::class.java.getDeclaredMethod("getInstance").apply { isAccessible = true }.invoke(null) as ServiceStarter
        starter.startMessagingService(app, message)
        val service = Robolectric.buildService(FCMService::class.java, shadowOf(app).nextStartedService).create()
        service.startCommand(0, 1)
        check(Screens.settle { shadowOf(service.get()).isStoppedBySelf }) { "FCMService did not finish" }
    }

    /** The notification the app shows (it has one at a time). */
    fun notification(): Notification? = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.singleOrNull()

    companion object {
        const val TOKEN = "push-token-of-this-device"
    }
}
