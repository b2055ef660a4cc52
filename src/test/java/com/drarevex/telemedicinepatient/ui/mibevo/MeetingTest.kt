package com.drarevex.telemedicinepatient.ui.mibevo

import android.Manifest
import android.app.AlertDialog
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.meeting.MeetingManager
import com.drarevex.telemedicinepatient.manager.xmpp.XMPPEventHandler
import com.drarevex.telemedicinepatient.manager.xmpp.XMPPMeetingData
import com.drarevex.telemedicinepatient.manager.xmpp.XmppEventData
import com.drarevex.telemedicinepatient.network.ApiHelper
import com.drarevex.telemedicinepatient.network.model.request.GetReservationRequest
import com.drarevex.telemedicinepatient.network.model.request.SetUpAppointmentRequest
import com.drarevex.telemedicinepatient.start.Screens
import com.drarevex.telemedicinepatient.ui.home.HomeActivity
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport
import com.drarevex.telemedicinepatient.ui.mibevo.data.MedicalAttendData
import com.drarevex.telemedicinepatient.ui.mibevo.data.MeetingType
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.google.gson.Gson
import com.mibevo.MibevoClient.Connector.Connector
import com.mibevo.MibevoClient.Connector.MibevoRooms
import com.mibevo.lmi.audio.AudioCentralManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import server.StubServer
import java.time.DayOfWeek
import java.time.Duration
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * The video meeting of an accepted call: MibevoActivity joins the room the invite named, and the
 * in-process room (MibevoRooms, the video engine's stand-in) tells what the app asked of it.
 */
@RunWith(RobolectricTestRunner::class)
class MeetingTest {

    private lateinit var server: StubServer
    private lateinit var room: MibevoRooms.Room
    private lateinit var meeting: MibevoActivity
    private lateinit var roomId: String
    private lateinit var invite: XMPPMeetingData
    private var home: ActivityController<HomeActivity>? = null
    private val app get() = RuntimeEnvironment.getApplication()

    private fun attend(type: MeetingType, identity: String, name: String) =
        Gson().toJson(MedicalAttendData(type.value, identity, name))

    /** The demo patient (past Home's gates) with a booked visit, whose invite was accepted (replyInvite(true)), as the calling dialog does. */
    @Before
    fun acceptedCall() {
        server = StubServer.start(443)
        runBlocking {
            LoginFlowSupport.logInPastHomeGates()
            val day = generateSequence(LocalDate.now().plusDays(1)) { it.plusDays(1) }
                .first { it.dayOfWeek in setOf(DayOfWeek.MONDAY, DayOfWeek.WEDNESDAY, DayOfWeek.FRIDAY) }
            ApiHelper.HealthConsultingService.setUpAppointment(SetUpAppointmentRequest("op-01-" + day.format(DateTimeFormatter.BASIC_ISO_DATE)))
            // the doctor opens the visit's room on the video service
            val reservation = ApiHelper.User.getReservation(GetReservationRequest())!!.data!!
            val info = reservation.meetingInfo!!.room!!
            roomId = info.mibevoRoomID!!
            room = MibevoRooms.open(HOST, roomId, info.mibevoPin!!)
            invite = XMPPMeetingData("Clinic", "Dr. Chen", "", "inviteToJoinMeeting", info.mibevoRoomUrl!!,
                info.mibevoPin!!, info.mibevoRoomID!!, reservation.appointmentId!!)
            MeetingManager.setXmppData(invite)
            assertTrue(MeetingManager.replyInvite(true) is LoadApiState.Success<*>)
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    @After
    fun tearDown() {
        // Home's observers of the process-wide events go with it, as on a device
        home?.close()
        Screens.closeAll()
        MibevoRooms.clear()
        server.stop()
    }

    private fun startMeeting(intent: Intent = Intent(app, MibevoActivity::class.java)): MibevoRooms.Client {
        meeting = Screens.start(intent) as MibevoActivity
        LoginFlowSupport.waitFor("the app in the room") { room.clients().isNotEmpty() }
        Screens.settle(1_000)
        return room.clients().single()
    }

    private fun <T : View> view(id: Int): T = meeting.findViewById(id)

    private fun click(id: Int) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        view<View>(id).performClick()
        Screens.settle(500)
    }

    private fun hangUpAsked() = Screens.texts(meeting).contains("您確定要掛斷通話嗎？")

    private fun hangUp() {
        (Screens.dialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Screens.settle(1_000)
    }

    private fun wentHome() = shadowOf(meeting).nextStartedActivity?.component?.className == "com.drarevex.telemedicinepatient.ui.home.HomeActivity"

    /**
     * Home in front; the doctor's invite comes over XMPP and rings Home's calling dialog, whose Accept
     * replies and asks for the meeting. Home stays alive below the meeting (stopped); the meeting's intent.
     */
    private fun acceptOnHome(): Intent {
        home = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).setup()
        Screens.settle(2_000)
        XMPPEventHandler.onInviteMeeting(Gson().toJson(XmppEventData("inviteToJoinMeeting", invite)))
        val calling = { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && app.getString(R.string.dialog_accept) in Screens.texts(it.window!!.decorView) } }
        LoginFlowSupport.waitFor("the calling dialog") { calling() != null }
        calling()!!.findViewById<View>(R.id.positiveButton).performClick()
        var started: Intent? = null
        LoginFlowSupport.waitFor("the meeting asked for") {
            shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == MibevoActivity::class.java.name }?.also { started = it } != null
        }
        home!!.pause().stop()
        return started!!
    }

    /**
     * Hands [intent], a start of HomeActivity asked for by the meeting on top of [home] in its task, to
     * the system as Robolectric does: where the system reuses the running Home (a single-task Home, or
     * an intent that clears the task down to a single-top Home) Home gets it through onNewIntent and
     * comes back to the front; elsewhere the system makes a new Home (finishing the old one first when
     * the intent clears the task down to it). The Home that shows.
     */
    private fun system(intent: Intent, home: ActivityController<HomeActivity>): HomeActivity {
        val mode = app.packageManager.getActivityInfo(intent.component!!, 0).launchMode
        val clearTop = intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0
        val singleTop = intent.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0 || mode == ActivityInfo.LAUNCH_SINGLE_TOP
        if (mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE || clearTop && singleTop)
            return home.newIntent(intent).restart().resume().get()
        if (clearTop) home.pause().stop().destroy()
        return Screens.start(intent) as HomeActivity
    }

    private fun inMeeting(): Boolean = runBlocking { ApiHelper.Meeting.isUserNotInMeeting()?.success != true }

    @Test
    fun theAppJoinsAsGuestShowsTheDoctorTheInviteesAndTheShareAndHangingUpReturnsToTheHomeItWasAcceptedOn() {
        val doctor = room.join(attend(MeetingType.INVITE_PATIENT, "doctor", "Dr. Chen"))
        val client = startMeeting(acceptOnHome())

        // joined under the patient's MedicalAttendData
        val self = Gson().fromJson(client.displayName, MedicalAttendData::class.java)
        assertEquals(listOf(MeetingType.INVITE_PATIENT.value, "patient", "LinMei"), listOf(self.meetingType, self.identity, self.name))
        // the doctor on the main tile with the name, the own camera in the self view
        assertEquals("Dr. Chen", view<TextView>(R.id.doctor_name).text.toString())
        assertEquals(View.GONE, view<View>(R.id.wait_textView).visibility)
        assertTrue(client.views[view(R.id.share_videoView)]!!.startsWith("camera-"))
        assertTrue(client.views[view(R.id.self_videoView)]!!.startsWith("local-camera-"))

        // an invitee joins: a tile in the strip; a share: the small share tile with its expand button
        val invitee = room.join(attend(MeetingType.BE_INVITED, "doctor", "Dr. Wang"))
        room.startShare(invitee)
        Screens.settle(1_000)
        val strip = view<ViewGroup>(R.id.attend_list)
        assertEquals(1, strip.childCount)
        assertEquals("Dr. Wang", strip.getChildAt(0).findViewById<TextView>(R.id.name).text.toString())
        assertTrue(client.views[strip.getChildAt(0).findViewById(R.id.item_videoView)]!!.startsWith("camera-"))
        assertEquals(View.VISIBLE, view<View>(R.id.expand_img).visibility)
        assertTrue(client.views[view(R.id.item_shareView)]!!.startsWith("share-"))

        // camera and microphone privacy, the other camera
        click(R.id.video_button)
        click(R.id.voice_button)
        click(R.id.converse_img)
        assertEquals(listOf(true, true, 1), listOf(client.cameraPrivacy, client.microphonePrivacy, client.cameraCycles))

        // hang up: the invite is declined, the app leaves the room and goes back to the Home below, which asks for the rating
        assertTrue(inMeeting())
        click(R.id.handup_button)
        hangUp()
        assertFalse(client.isConnected)
        assertEquals(2, room.displayNames().size)
        assertFalse(inMeeting())
        val toHome = generateSequence { shadowOf(meeting).nextStartedActivity }.first { it.component != null }
        assertEquals(HomeActivity::class.java.name, toHome.component!!.className)
        assertEquals(MeetingManager.appointmentId, toHome.getStringExtra("argsAppointmentEndId"))
        val back = system(toHome, home!!)
        assertSame(home!!.get(), back)
        LoginFlowSupport.waitFor("the rating on Home") {
            (back.supportFragmentManager.findFragmentByTag("RatingAppDialog") as DialogFragment?)?.dialog?.takeIf { it.isShowing }
                ?.findViewById<RatingBar>(R.id.ratingBar) != null
        }
        assertTrue((back.supportFragmentManager.findFragmentByTag("RatingAppDialog") as DialogFragment).requireDialog()
            .findViewById<TextView>(R.id.positiveButton).text.isNotBlank())
    }

    @Test
    fun theDoctorLeavingEndsTheCallWhileAnInviteeLeavingOnlyLeavesTheStrip() {
        val doctor = room.join(attend(MeetingType.INVITE_PATIENT, "doctor", "Dr. Chen"))
        val invitee = room.join(attend(MeetingType.BE_INVITED, "doctor", "Dr. Wang"))
        val client = startMeeting()
        assertEquals(1, view<ViewGroup>(R.id.attend_list).childCount)

        room.leave(invitee)
        Screens.settle(1_000)
        assertEquals(0, view<ViewGroup>(R.id.attend_list).childCount)
        assertTrue(client.isConnected && !wentHome())

        room.leave(doctor)
        Screens.settle(1_000)
        assertFalse(client.isConnected)
        assertFalse(inMeeting())
        assertTrue(wentHome())
    }

    @Test
    fun aRoomThatRefusesTheJoinOrDropsTheCallAsksToHangUp() {
        // the invite's pin is not the room's
        room = MibevoRooms.open(HOST, roomId, "0000")
        meeting = Screens.start(Intent(RuntimeEnvironment.getApplication(), MibevoActivity::class.java)) as MibevoActivity
        LoginFlowSupport.waitFor("the hang-up question") { Screens.dialog() != null }
        assertTrue(hangUpAsked() && room.clients().isEmpty())
        hangUp()
        assertTrue(wentHome())
        Screens.closeAll()

        // joined, then the service drops the connection
        room = MibevoRooms.open(HOST, roomId, MeetingManager.mibevoPin)
        val client = startMeeting()
        assertTrue(Screens.dialog() == null && client.isConnected)
        room.dropConnections(Connector.ConnectorDisconnectReason.MIBEVO_CONNECTORDISCONNECTREASON_ConnectionLost)
        LoginFlowSupport.waitFor("the hang-up question") { Screens.dialog() != null }
        assertTrue(hangUpAsked())
    }

    @Test
    fun leavingTheAppAsTheMeetingScreenOpensStillJoinsOnReturn() {
        room.join(attend(MeetingType.INVITE_PATIENT, "doctor", "Dr. Chen"))
        val controller = Robolectric.buildActivity(MibevoActivity::class.java, Intent(app, MibevoActivity::class.java)).setup()
        // the user leaves within the screen's half-second wait, and comes back
        controller.pause().stop()
        Screens.settle(1_000)
        controller.restart().resume()
        assertTrue(Screens.settle(5_000) { room.clients().isNotEmpty() })
        controller.close()
    }

    @Test
    fun theShareExpandsToTheFullViewAndItsEndReturnsToTheDoctor() {
        val doctor = room.join(attend(MeetingType.INVITE_PATIENT, "doctor", "Dr. Chen"))
        room.startShare(doctor)
        val client = startMeeting()
        val doctorCamera = client.views[view(R.id.share_videoView)]!!
        assertTrue(doctorCamera.startsWith("camera-"))

        click(R.id.expand_img)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, meeting.requestedOrientation)
        assertTrue(client.views[view(R.id.share_videoView)]!!.startsWith("share-"))
        assertEquals(doctorCamera, client.views[view(R.id.master_videoView)])
        assertEquals("Dr. Chen", view<TextView>(R.id.master_name).text.toString())
        assertEquals(View.GONE, view<View>(R.id.item_shareView).visibility)

        room.stopShare()
        Screens.settle(1_000)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, meeting.requestedOrientation)
        assertEquals(doctorCamera, client.views[view(R.id.share_videoView)])
        assertEquals(View.GONE, view<View>(R.id.item_shareView).visibility)
    }

    @Test
    fun theCallsAudioClosesTheBluetoothHeadsetProxyWhenReleased() {
        val adapter = app.getSystemService(BluetoothManager::class.java).adapter
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, Shadow.newInstanceOf(BluetoothHeadset::class.java))
        val call = Any()
        AudioCentralManager.obtain(app, call)
        AudioCentralManager.release(call)
        assertFalse(shadowOf(adapter).hasActiveProfileProxy(BluetoothProfile.HEADSET))
    }

    private companion object {
        /** The video service's host, before "/join/<room>" in the room URLs the API stand-in gives. */
        const val HOST = "https://meet.telemedicine.example"
    }
}
