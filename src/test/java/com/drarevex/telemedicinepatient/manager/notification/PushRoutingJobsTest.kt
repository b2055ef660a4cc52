/*
 * Robolectric tests that hand pushes to the app's FCM service through PushSupport and check what
 * follows. In the foreground, a push brings up the calling dialog and ringing; in the background,
 * it posts a notification whose intents name specific activities. App Links and notification taps
 * are followed through LaunchActivity and NotificationEntryActivity until Home shows the right
 * page. Each test first logs the demo patient in with a booked appointment, and its reservation
 * supplies the meeting data. Every Home built here is kept so the teardown closes it before the
 * run stops.
 */
package com.drarevex.telemedicinepatient.manager.notification

import android.content.Intent
import android.net.Uri
import android.util.Base64
import android.view.View
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.manager.meeting.MeetingManager
import com.drarevex.telemedicinepatient.manager.notification.core.NotificationEntryActivity
import com.drarevex.telemedicinepatient.manager.notification.core.NotificationRouteData
import com.drarevex.telemedicinepatient.manager.notification.core.NotificationType
import com.drarevex.telemedicinepatient.manager.notification.core.getNotificationRoute
import com.drarevex.telemedicinepatient.start.Screens
import com.drarevex.telemedicinepatient.ui.calling.CallingActivity
import com.drarevex.telemedicinepatient.ui.home.HomeActivity
import com.drarevex.telemedicinepatient.ui.launch.LaunchActivity
import com.drarevex.telemedicinepatient.ui.mibevo.MibevoActivity
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport.DEMO_MOBILE
import androidx.navigation.fragment.NavHostFragment
import androidx.test.platform.app.InstrumentationRegistry
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** A push received and turned into a call or a notification; a notification or App Link routed on Home. */
@RunWith(RobolectricTestRunner::class)
class PushRoutingJobsTest {

    /**
     * Built per test instance, so each test gets a fresh process lifecycle, stub server and player
     * list.
     */
    private val run = PushSupport()

    /**
     * Homes built with buildActivity, which Screens does not track, so they are closed by hand.
     */
    private val homes = mutableListOf<ActivityController<HomeActivity>>()

    @After
    fun close() {
        // Homes close first so the run's close can wait for the app to leave the foreground.
        homes.forEach { it.close() }
        run.close()
    }

    /**
     * setup takes the activity through create, start and resume; the 2 000 ms settle lets Home's
     * start-up checks run before the test pushes.
     */
    private fun startHome() = Robolectric.buildActivity(HomeActivity::class.java, Intent(run.app, HomeActivity::class.java)).setup()
        .also { homes += it; Screens.settle(2_000) }

    /** The calling dialog, showing (the stand-in's announcement may show over it). */
    private fun callingDialog() = ShadowDialog.getShownDialogs()
        .lastOrNull { it.isShowing && run.app.getString(R.string.dialog_accept) in Screens.texts(it.window!!.decorView) }

    /**
     * Returns the predicate's result after Screens.settle's wait, so a dialog that never shows
     * makes assertTrue fail.
     */
    private fun callingDialogShows() = Screens.settle { callingDialog() != null }

    @Test
    fun push_inFrontRingsTheCallingDialog_otherwiseNotifies() {
        val reservation = run.logInWithAppointment()
        // Logging in must have registered the device's push token with the server, or no push
        // could reach it.
        assertTrue(run.server.fcmTokens(DEMO_MOBILE).contains(PushSupport.TOKEN))
        val home = startHome()
        // The foreground flag decides between the dialog and a notification, so it is checked
        // before the first push.
        assertTrue(App.getInstance().isAppForeground())

        run.push("Dr. Chen", *run.invite("inviteToJoinMeeting", reservation))
        // The push's room id reaches MeetingManager before the dialog is shown.
        assertEquals(reservation.meetingInfo!!.room!!.mibevoRoomID, MeetingManager.mibevoRoomID)
        assertTrue(callingDialogShows())
        val texts = Screens.texts(callingDialog()!!.window!!.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf(home.get().getString(R.string.meeting_invite_appointment, "Dr. Chen"),
            home.get().getString(R.string.dialog_accept), home.get().getString(R.string.dialog_cancel))))
        // The newest player is the ringing; it plays because PushSupport registered a 30 s
        // duration for both ring sounds.
        assertTrue(run.players.last().isPlaying)
        callingDialog()!!.dismiss()

        // the user leaves the app
        home.pause().stop()
        // The foreground flag drops only after the process lifecycle's delay, so the test waits
        // for it.
        Screens.settle { !App.getInstance().isAppForeground() }
        assertFalse(App.getInstance().isAppForeground())
        run.push("Dr. Chen", *run.invite("inviteToJoinCommunicate", reservation))
        // savedIntent is the Intent wrapped by the PendingIntent, so the full-screen notification
        // would open CallingActivity.
        assertEquals(CallingActivity::class.java.name, shadowOf(run.notification()!!.fullScreenIntent).savedIntent.component!!.className)

        run.push("Your result", "event" to "openPage", "pageURL" to "appointmentDetail", "appointmentId" to reservation.appointmentId!!)
        val tap = shadowOf(run.notification()!!.contentIntent).savedIntent
        assertEquals(NotificationEntryActivity::class.java.name, tap.component!!.className)
        // The route carries type, page name and appointment id as extras, and getNotificationRoute
        // reads them back.
        assertEquals(NotificationRouteData(NotificationType.OPEN_PAGE, "appointmentDetail", reservation.appointmentId), tap.getNotificationRoute())

        run.push("Hello", "event" to "greeting")
        // An event with no route of its own falls back to opening LaunchActivity.
        assertEquals(LaunchActivity::class.java.name, shadowOf(run.notification()!!.contentIntent).savedIntent.component!!.className)
    }

    @Test
    fun tokenRefresh_showsNoNotification() {
        run.deliver(Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "a-new-push-token"))
        // The new-token action reaches the same service, but it must not post anything;
        // notification() is null when there is not exactly one.
        assertNull(run.notification())
    }

    @Test
    fun appLinkAndNotificationTap_openTheirPagesOnHome() {
        val reservation = run.logInWithAppointment()
        // an App Link while the app isn't running (the manifest's filter takes it to LaunchActivity):
        // its route waits for Home's start-up checks, then the meeting reservation rings
        Screens.start(Intent(Intent.ACTION_VIEW, Uri.parse("https://phrweb.portal.example/app?action=meeting&uuid=${reservation.appointmentId}"))
            .setClassName(run.app, LaunchActivity::class.java.name))
        // follow returns the activity started next, so the cast fails if the chain ends anywhere
        // else.
        val home = Screens.follow() as HomeActivity
        assertTrue(callingDialogShows())
        assertEquals(reservation.meetingInfo!!.room!!.mibevoRoomID, MeetingManager.mibevoRoomID)
        // Declining clears the dialog before the next push's notification is checked.
        callingDialog()!!.findViewById<View>(R.id.negativeButton).performClick()

        // a tap on a web page's notification while Home is on top: Home gets it as a new intent
        val url = "https://phrweb.portal.example/news/1"
        run.push("News", "event" to "openWebView", "url" to url)
        // Firing the PendingIntent records a start request, which Screens.follow turns into
        // NotificationEntryActivity.
        run.notification()!!.contentIntent.send()
        assertTrue(Screens.follow() is NotificationEntryActivity)
        // Home's Bluetooth start-up may ask for system screens meanwhile (when its answers come late):
        // those are passed over, as Screens.follow does
        val toHome = generateSequence { shadowOf(run.app).nextStartedActivity }.first { it.component != null }
        assertEquals(HomeActivity::class.java.name, toHome.component!!.className)
        // Home is already on top, so the intent is handed to onNewIntent on the existing instance
        // instead of building a new one.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home, toHome)
        Screens.settle(2_000)
        // getCurrentDirection gives the title of the page in front, so the web-view title shows
        // the openWebView route was applied.
        assertEquals(home.getString(R.string.label_web_view), home.getCurrentDirection())
    }

    /**
     * Null when the nested nav host has no destination yet.
     */
    private fun subPage(home: HomeActivity) =
        (home.supportFragmentManager.findFragmentById(R.id.nav_host_home_sub) as NavHostFragment).navController.currentDestination?.id

    @Test
    fun appointmentInviteDialog_acceptRepliesAndOpensTheMeeting_backDeclines() {
        val reservation = run.logInWithAppointment()
        // The server records the app's reply under this room id.
        val room = reservation.meetingInfo!!.room!!.mibevoRoomID!!
        startHome()
        run.push("Dr. Chen", *run.invite("inviteToJoinMeeting", reservation))
        assertTrue(callingDialogShows())
        callingDialog()!!.findViewById<View>(R.id.positiveButton).performClick()
        // true means the accept reply reached the server.
        assertTrue(Screens.settle { run.server.inviteReply(room) == true })
        // Each poll drains one started activity, so the wait stops at the first one that is
        // MibevoActivity.
        assertTrue(Screens.settle { shadowOf(run.app).nextStartedActivity?.component?.className == MibevoActivity::class.java.name })

        run.push("Dr. Chen", *run.invite("inviteToJoinMeeting", reservation))
        assertTrue(callingDialogShows())
        // Back on the dialog counts as a decline, sent as a false reply.
        callingDialog()!!.onBackPressed()
        assertTrue(Screens.settle { run.server.inviteReply(room) == false })
    }

    @Test
    fun notificationTap_appInTheBackground_startsTheAppAndHomeOpensThePageAfterItsChecks() {
        val reservation = run.logInWithAppointment()
        run.push("Your result", "event" to "openPage", "pageURL" to "appointmentDetail", "appointmentId" to reservation.appointmentId!!)
        run.notification()!!.contentIntent.send()
        assertTrue(Screens.follow() is NotificationEntryActivity)
        // With no activity running, the entry activity hands over to LaunchActivity, which then
        // starts Home.
        assertTrue(Screens.follow() is LaunchActivity)
        val home = Screens.follow() as HomeActivity
        // The result page opens only after Home's checks, so the test waits for the sub-navigation
        // destination.
        assertTrue(Screens.settle { subPage(home) == R.id.appointmentResultFragment })
    }

    @Test
    fun appLink_withEncryptedData_opensItsPageWithEmptyData() {
        run.logInWithAppointment()
        // the data is sealed with a key the app holds only as a placeholder: it opens as ""
        val data = Base64.encodeToString("9F86D081884C7D65".toByteArray(), Base64.NO_WRAP)
        Screens.start(Intent(Intent.ACTION_VIEW, Uri.parse("https://phrweb.portal.example/app?action=forwardServiceJoinCode&data=$data"))
            .setClassName(run.app, LaunchActivity::class.java.name))
        val home = Screens.follow() as HomeActivity
        // The forwardServiceJoinCode action lands on the forward-service page even though its data
        // cannot be read.
        assertTrue(Screens.settle { home.getCurrentDirection() == home.getString(R.string.label_forward_service) })
        val page = (home.supportFragmentManager.findFragmentById(R.id.nav_host_home_sub) as NavHostFragment).childFragmentManager.primaryNavigationFragment!!
        // getString returns null for a missing key, so this checks that the key is present and
        // empty.
        assertEquals("", page.requireArguments().getString("joinCode"))
    }
}
