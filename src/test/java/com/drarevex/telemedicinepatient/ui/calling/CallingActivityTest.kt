/*
 * Drives the incoming-call screen under Robolectric: a PushSupport logs in, pushes an invite while
 * the app is in the background, and the test sends the notification's full-screen intent, then
 * follows the activity it starts. callingScreen does this setup and waits until the caller's name
 * is in the title, so every test starts from a screen that is on display. The tests then check
 * which reply the server received for the room, if any, and which activity the screen starts next,
 * read through nextStarted. The PushSupport is closed after each test.
 */
package com.drarevex.telemedicinepatient.ui.calling

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.manager.notification.PushSupport
import com.drarevex.telemedicinepatient.manager.notification.service.NotificationService
import com.drarevex.telemedicinepatient.start.Screens
import com.drarevex.telemedicinepatient.ui.login.LoginActivity
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport
import com.drarevex.telemedicinepatient.ui.mibevo.MibevoActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

/** The incoming-call screen a calling notification opens. */
@RunWith(RobolectricTestRunner::class)
class CallingActivityTest {

    /**
     * One PushSupport per test instance; the assertions read its players, server, app and posted
     * notification directly.
     */
    private val run = PushSupport()

    @After
    fun close() = run.close()

    /**
     * The doctor's invite, pushed while the app is in the background, and the calling screen its
     * notification opens, once it has checked the version and logged in again. Returns the screen
     * and the invite's meeting room.
     */
    private fun callingScreen(event: String): Pair<CallingActivity, String> {
        val reservation = run.logInWithAppointment()
        run.push("Dr. Chen", *run.invite(event, reservation))
        // Sending the full-screen intent opens the call screen the way the system would; the !!
        // fails the test at once if no notification was posted.
        run.notification()!!.fullScreenIntent.send()
        val calling = Screens.follow() as CallingActivity
        // check throws with its message when settle gives up, so the tests below never run against
        // a screen that has not filled in yet.
        check(Screens.settle { calling.findViewById<TextView>(R.id.titles).text == "Dr. Chen" }) { "no call on the screen" }
        // The room id is read from the reservation the invite was built from, so the server's
        // reply for that room can be looked up later.
        return calling to reservation.meetingInfo!!.room!!.mibevoRoomID!!
    }

    /**
     * Returns null if no activity was started before settle gave up.
     */
    private fun nextStarted(): Intent? {
        var next: Intent? = null
        // settle repeats the lambda until it returns true; nextStartedActivity removes the intent
        // from Robolectric's queue as it is read, so also keeps the first non-null one.
        Screens.settle { shadowOf(run.app).nextStartedActivity?.also { next = it } != null }
        return next
    }

    @Test
    fun accept_repliesToTheServerAndOpensTheMeeting() {
        val (calling, room) = callingScreen("inviteToJoinMeeting")
        assertTrue(run.players.last().isPlaying)
        val accept = calling.findViewById<View>(R.id.notification_accept_call)
        assertTrue(accept.isShown && accept.width > 0 && accept.height > 0) // a user sees Accept to tap it
        LoginFlowSupport.click(accept)
        // true is an accept reply; settle waits for the request to reach the server.
        assertTrue(Screens.settle { run.server.inviteReply(room) == true })
        assertEquals(MibevoActivity::class.java.name, nextStarted()?.component?.className)
        assertTrue(calling.isFinishing)
    }

    @Test
    fun unansweredFor30s_theRingStopsTheScreenClosesAndTheInviteIsDeclined() {
        val (calling, room) = callingScreen("inviteToJoinMeeting")
        val ring = run.players.last()
        // Moves the main looper's clock 30 seconds, so the ring timeout fires without a real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        assertTrue(calling.isFinishing)
        val service = shadowOf(run.app).nextStartedService
        assertEquals(NotificationService::class.java.name, service.component!!.className)
        // Robolectric does not run a started service by itself, so the service is built from the
        // captured intent and given one start command, which does the hang-up work.
        Robolectric.buildService(NotificationService::class.java, service).create().startCommand(0, 1)
        // END means the ring's MediaPlayer was released, not just paused.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(ring).state)
        assertNull(run.notification())
        // false is a decline reply, sent for the call nobody answered.
        assertTrue(Screens.settle { run.server.inviteReply(room) == false })
    }

    @Test
    fun decline_repliesNoAndCloses_aCommunicateInviteIsAnsweredWithoutReplying() {
        // A communicate invite: accepting it opens the meeting but sends no reply, so inviteReply
        // stays null.
        val (communicate, room) = callingScreen("inviteToJoinCommunicate")
        LoginFlowSupport.click(communicate.findViewById(R.id.notification_accept_call))
        assertEquals(MibevoActivity::class.java.name, nextStarted()?.component?.className)
        assertNull(run.server.inviteReply(room))
        Screens.closeAll() // the meeting over, the app goes to the background
        Screens.settle { !App.getInstance().isAppForeground() }

        // This invite is built by hand with the same room, which has no reply yet, so the decline
        // below is the only reply for it.
        run.push("Dr. Chen", "event" to "inviteToJoinMeeting", "mibevoRoomID" to room)
        run.notification()!!.fullScreenIntent.send()
        val appointment = Screens.follow() as CallingActivity
        check(Screens.settle { appointment.findViewById<TextView>(R.id.titles).text == "Dr. Chen" })
        LoginFlowSupport.click(appointment.findViewById(R.id.notification_decline_call))
        assertTrue(Screens.settle { run.server.inviteReply(room) == false })
        // Finishing is polled with settle because the decline's request must complete before the
        // screen closes.
        assertTrue(Screens.settle { appointment.isFinishing })
    }

    @Test
    fun loggedOut_theInviteRingsAsANotificationAndItsScreenGoesToLogin() {
        // Starting from the launcher without logging in lands on LoginActivity.
        Screens.start(Screens.launcherIntent())
        assertTrue(Screens.follow() is LoginActivity)
        run.push("Dr. Chen", "event" to "inviteToJoinMeeting", "mibevoRoomID" to "room-1")
        run.notification()!!.fullScreenIntent.send()
        assertTrue(Screens.follow() is CallingActivity)
        // A logged-out user gets the call screen, but its next started activity is LoginActivity.
        assertEquals(LoginActivity::class.java.name, nextStarted()?.component?.className)
    }
}
