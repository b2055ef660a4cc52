package com.drarevex.telemedicinepatient.ui.mibevo

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.meeting.MeetingManager
import com.drarevex.telemedicinepatient.manager.xmpp.XMPPMeetingData
import com.drarevex.telemedicinepatient.network.ApiHelper
import com.drarevex.telemedicinepatient.network.model.request.GetReservationRequest
import com.drarevex.telemedicinepatient.network.model.request.SetUpAppointmentRequest
import com.drarevex.telemedicinepatient.start.Screens
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport
import com.drarevex.telemedicinepatient.ui.mibevo.data.MedicalAttendData
import com.drarevex.telemedicinepatient.ui.mibevo.data.MeetingType
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.google.gson.Gson
import com.mibevo.MibevoClient.Connector.Connector
import com.mibevo.MibevoClient.Connector.MibevoRooms
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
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

    private fun attend(type: MeetingType, identity: String, name: String) =
        Gson().toJson(MedicalAttendData(type.value, identity, name))

    /** The demo patient with a booked visit, whose invite was accepted (replyInvite(true)), as the calling dialog does. */
    @Before
    fun acceptedCall() {
        server = StubServer.start(443)
        runBlocking {
            LoginFlowSupport.logIn()
            val day = generateSequence(LocalDate.now().plusDays(1)) { it.plusDays(1) }
                .first { it.dayOfWeek in setOf(DayOfWeek.MONDAY, DayOfWeek.WEDNESDAY, DayOfWeek.FRIDAY) }
            ApiHelper.HealthConsultingService.setUpAppointment(SetUpAppointmentRequest("op-01-" + day.format(DateTimeFormatter.BASIC_ISO_DATE)))
            // the doctor opens the visit's room on the video service
            val reservation = ApiHelper.User.getReservation(GetReservationRequest())!!.data!!
            val info = reservation.meetingInfo!!.room!!
            roomId = info.mibevoRoomID!!
            room = MibevoRooms.open(HOST, roomId, info.mibevoPin!!)
            MeetingManager.setXmppData(XMPPMeetingData("Clinic", "Dr. Chen", "", "inviteToJoinMeeting", info.mibevoRoomUrl!!,
                info.mibevoPin!!, info.mibevoRoomID!!, reservation.appointmentId!!))
            assertTrue(MeetingManager.replyInvite(true) is LoadApiState.Success<*>)
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    }

    @After
    fun tearDown() {
        Screens.closeAll()
        MibevoRooms.clear()
        server.stop()
    }

    private fun startMeeting(): MibevoRooms.Client {
        meeting = Screens.start(Intent(RuntimeEnvironment.getApplication(), MibevoActivity::class.java)) as MibevoActivity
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

    private fun inMeeting(): Boolean = runBlocking { ApiHelper.Meeting.isUserNotInMeeting()?.success != true }

    @Test
    fun theAppJoinsAsGuestShowsTheDoctorTheInviteesAndTheShareAndHangingUpLeavesForHome() {
        val doctor = room.join(attend(MeetingType.INVITE_PATIENT, "doctor", "Dr. Chen"))
        val client = startMeeting()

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

        // hang up: the invite is declined, the app leaves the room and goes Home
        assertTrue(inMeeting())
        click(R.id.handup_button)
        hangUp()
        assertFalse(client.isConnected)
        assertEquals(2, room.displayNames().size)
        assertFalse(inMeeting())
        val home = shadowOf(meeting).nextStartedActivity
        assertEquals("com.drarevex.telemedicinepatient.ui.home.HomeActivity", home.component!!.className)
        assertEquals(MeetingManager.appointmentId, home.getStringExtra("argsAppointmentEndId"))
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

    private companion object {
        /** The video service's host, before "/join/<room>" in the room URLs the API stand-in gives. */
        const val HOST = "https://meet.telemedicine.example"
    }
}
