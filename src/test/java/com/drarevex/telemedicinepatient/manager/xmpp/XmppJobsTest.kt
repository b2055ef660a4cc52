/*
 * Robolectric tests that run the app's XMPPManager against a live XMPP server, with a Smack client
 * acting as the other party. setUp starts the API stub server on 443, allows notifications and
 * registers the ringtone so created players can be watched. Each test logs in through
 * LoginFlowSupport and polls XMPPManager.connection until it reaches the expected state. tearDown
 * disconnects the extra sessions, lets posted events land, closes screens and the app's
 * connection, and resets the flavor a test may have changed. The tests cover invite, cancel and
 * logout messages, the session's background and foreground lifecycle, a second login on the same
 * account, and a domain the server does not serve.
 */
package com.drarevex.telemedicinepatient.manager.xmpp

import android.Manifest
import android.content.Intent
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.os.Looper
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.EnvironmentManager
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.SPManager
import com.drarevex.telemedicinepatient.manager.app.AppProperty
import com.drarevex.telemedicinepatient.manager.meeting.MeetingManager
import com.drarevex.telemedicinepatient.start.Screens
import com.drarevex.telemedicinepatient.ui.home.HomeActivity
import com.drarevex.telemedicinepatient.ui.login.LoginActivity
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport.logIn
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport.waitFor
import org.jivesoftware.smack.ConnectionConfiguration
import org.jivesoftware.smack.chat2.ChatManager
import org.jivesoftware.smack.tcp.XMPPTCPConnection
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.jxmpp.jid.impl.JidCreate
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import server.StubServer
import java.net.InetAddress
import java.time.Duration
import java.util.UUID
import javax.net.ssl.SSLSocketFactory

/**
 * The XMPP connection against the run's local server (tools/xmpp-server.sh): the app logs in with the
 * account the API stand-in gave it; a second account, the doctor's side, sends what the back end sends.
 */
@RunWith(RobolectricTestRunner::class)
class XmppJobsTest {

    private lateinit var server: StubServer
    /**
     * Every extra Smack session, so tearDown can disconnect it even if a test fails.
     */
    private val others = mutableListOf<XMPPTCPConnection>()
    /**
     * Players the app created, in order; the last one is the current ringing.
     */
    private val players = mutableListOf<MediaPlayer>()

    @Before
    fun setUp() {
        closeAppConnection() // one an earlier test left in this JVM
        server = StubServer.start(443)
        val app = RuntimeEnvironment.getApplication()
        // The invite's notification path needs POST_NOTIFICATIONS.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // ShadowMediaPlayer only plays sources registered here; 30 000 ms keeps the ringtone
        // playing throughout a test.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)),
            ShadowMediaPlayer.MediaInfo(30_000, 0))
        ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
    }

    @After
    fun tearDown() {
        // The doctor's sessions go first, so nothing more arrives while the app shuts down.
        others.forEach { it.disconnect() }
        Screens.settle(1_000) // the app's posts to its process-wide events land before the next test
        Screens.closeAll()
        closeAppConnection()
        // AppProperty outlives the test in this JVM, so a flavor switch must not leak into the
        // next test.
        AppProperty.productFlavor = ""
        server.stop()
    }

    private fun closeAppConnection() {
        // Nothing to do when no connection is held.
        if (XMPPManager.connection == null) return
        XMPPManager.disconnect(clearConnection = true)
        // clearConnection drops the connection reference, so null marks the close as complete.
        waitFor("the app's XMPP connection closed") { XMPPManager.connection == null }
    }

    /** Logs in and waits for the app's XMPP session; returns the XMPP account. */
    private fun logInToXmpp(): String {
        assertEquals(LoginManager.LoginStatus.Success, logIn())
        // LoginFlowSupport's API login is done, but the XMPP login follows asynchronously.
        waitFor("the app's XMPP login") { XMPPManager.connection?.isAuthenticated == true }
        return AppProperty.xmppAccount
    }

    /** Another session on the local server (the doctor's side, or the same account elsewhere). */
    private fun session(user: String, password: String, resource: String): XMPPTCPConnection {
        // Security mode is disabled while an SSL socket factory is set, so TLS runs from the
        // socket's start on 5223 rather than through STARTTLS.
        val config = XMPPTCPConnectionConfiguration.builder().setXmppDomain("of").setHost("of")
            .setHostAddress(InetAddress.getByName("of.healthplus.tw")).setPort(5223)
            .setUsernameAndPassword(user, password).setResource(resource).addEnabledSaslMechanism("PLAIN")
            .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).setSocketFactory(SSLSocketFactory.getDefault()).build()
        // The session joins others before connect, so tearDown closes it even if connecting or
        // login throws.
        return XMPPTCPConnection(config).also { others += it; it.connect().login() }
    }

    /** The doctor's side: an account of its own, registered as the API stand-in registers the app's. */
    private fun doctor(): XMPPTCPConnection {
        // A random suffix gives each run a new account, so it cannot clash with one already on the
        // server.
        val user = "doctor-" + UUID.randomUUID().toString().take(8)
        // The command comes from the run's system properties, with {user} and {password} filled
        // in.
        val command = System.getProperty("stub.xmppRegisterCmd").replace("{user}", user).replace("{password}", "secret123")
        // Split on single spaces, so no argument may contain one; exit code 0 means the account
        // was made.
        assertEquals(0, ProcessBuilder(command.split(" ")).inheritIO().start().waitFor())
        return session(user, "secret123", "Doctor")
    }

    /**
     * Addresses the account's bare JID in the "of" domain, so it reaches whichever resource is
     * logged in.
     */
    private fun XMPPTCPConnection.send(account: String, body: String) =
        ChatManager.getInstanceFor(this).chatWith(JidCreate.entityBareFrom("$account@of")).send(body)

    private fun home(): HomeActivity {
        val home = Screens.start(Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java)) as HomeActivity
        // Waits up to 3 s for a dialog, because none may appear.
        Screens.settle(3_000) { Screens.dialog() != null }
        Screens.dialog()?.dismiss() // the stand-in's announcement
        // Only the calling dialog can be in front after this point.
        return home
    }

    /** A logged-in home screen sent to the background, once its XMPP session has closed. */
    private fun homeInTheBackground(): ActivityController<HomeActivity> {
        // Starts the process lifecycle that tracks foreground and background.
        Screens.startProcess()
        logInToXmpp()
        val home = Robolectric.buildActivity(HomeActivity::class.java, Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java)).setup()
        Screens.settle(1_000)
        home.pause().stop()
        // The connection object is kept but disconnected, which tells a background close apart
        // from a logout.
        waitFor("the session closed in the background") { XMPPManager.connection?.isConnected == false }
        return home
    }

    private fun waitForLoginPage() = waitFor("the login page") {
        // Drains the started activities; any stops at the first LoginActivity, and the sequence
        // ends at null.
        generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
            .any { it.component?.className == LoginActivity::class.java.name }
    }

    /**
     * False when no player has been created yet.
     */
    private fun ringing() = players.lastOrNull()?.let { shadowOf(it).state == ShadowMediaPlayer.State.STARTED } == true

    @Test
    fun theAppSessionTakesTheDoctorsInviteAndItsCancelAndALogoutRequest() {
        val account = logInToXmpp()
        // The app logs in with the resource "Android".
        assertEquals("$account@of/Android", XMPPManager.connection!!.user.toString())
        val home = home()
        val doctor = doctor()

        val room = "https://meet.telemedicine.example/join/r-1"
        // The top-level event carries an "/id/account" suffix while data repeats the plain event;
        // trimMargin strips the leading "|", leaving a newline that JSON reads as whitespace.
        doctor.send(account, """{"event":"inviteToJoinMeeting/id/$account","data":{"hospital":"Clinic","name":"Dr. Chen",
            |"event":"inviteToJoinMeeting","mibevoRoomUrl":"$room","mibevoPin":"1234","mibevoRoomID":"r-1","appointmentId":"a-1"}}""".trimMargin())
        // The dialog title joins hospital and name with a space.
        val title = home.getString(R.string.meeting_invite_appointment, "Clinic Dr. Chen")
        waitFor("the calling dialog") { Screens.dialog() != null && title in Screens.texts(home) }
        // The invite's URL, PIN and appointment id reach MeetingManager.
        assertEquals(listOf(room, "1234", "a-1"), listOf(MeetingManager.mibevoRoomUrl, MeetingManager.mibevoPin, MeetingManager.appointmentId))
        assertTrue(ringing())

        doctor.send(account, """{"event":"cancelCalling/id/$account"}""")
        waitFor("the calling dialog gone") { Screens.dialog() == null }
        // The cancel also stops the ringing player.
        assertTrue(!ringing())

        doctor.send(account, """{"event":"requestLogout/id/$account"}""")
        waitForLoginPage()
        // A logout clears the connection to null, not just disconnecting it.
        waitFor("the app's XMPP session closed") { XMPPManager.connection == null }
    }

    @Test
    fun theSessionEndsWhenTheAppGoesToTheBackgroundAndComesBackWithIt() {
        val home = homeInTheBackground()
        home.start().resume()
        // Returning to the foreground logs the session in again.
        waitFor("the session back in the foreground") { XMPPManager.connection?.isAuthenticated == true }
        home.pause().stop().destroy()
    }

    @Test
    fun theSessionStaysClosedWhenTheAppLeavesRightAfterComingBack() {
        val home = homeInTheBackground()
        // back in front and out again before the app's meeting check has answered (the process stops 700 ms after)
        home.restart().resume().pause().stop()
        // Runs the delayed process stop, so the quick return and exit count as leaving.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        Screens.settle(3_000)
        // Passes whether the connection is null or just disconnected.
        assertTrue(XMPPManager.connection?.isConnected != true)
        home.destroy()
    }

    @Test
    fun theSameAccountLoggingInElsewhereLogsTheAppOut() {
        val account = logInToXmpp()
        home()
        // The same account and resource claim the app's full JID, and the server's conflict
        // handling drops the app's session.
        session(account, AppProperty.xmppPassword, "Android")
        waitForLoginPage()
    }

    @Test
    fun aServerThatDoesNotServeTheDomainIsToldOnTheScreenInFront() {
        // the login screen's environment switch to the dev flavor, whose XMPP domain the server lacks
        AppProperty.productFlavor = EnvironmentManager.Environment.DEV.value
        // Both the property and the stored flavor are set, as the login screen's switch would set
        // them.
        SPManager.setFlavor(EnvironmentManager.Environment.DEV.value)
        val login = Screens.start(Intent(RuntimeEnvironment.getApplication(), LoginActivity::class.java))
        // The API login still succeeds; only the XMPP step fails.
        assertEquals(LoginManager.LoginStatus.Success, logIn())
        waitFor("the error dialog") { login.getString(R.string.error_default_title) in Screens.texts(login) }
        // A failed domain leaves no authenticated session.
        assertTrue(XMPPManager.connection?.isAuthenticated != true)
    }
}
