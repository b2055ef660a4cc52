/*
 * Runs the start-up branches from LaunchActivity against a StubServer started on port 443 before
 * each test, and closes every screen before stopping it after each one. Tests steer the version
 * check through setAppVersion, follow an app link through the manifest's intent filters, and log
 * the demo user in through LoginManager's own call before launching to reach the automatic login
 * path. Log-out, both by the user and forced, must end on LoginActivity with LoginManager no
 * longer logged in.
 */
package com.drarevex.telemedicinepatient.ui.launch

import android.content.Intent
import android.net.Uri
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.AppProperty
import com.drarevex.telemedicinepatient.manager.notification.core.NotificationRouteData
import com.drarevex.telemedicinepatient.manager.notification.core.NotificationRouteManager
import com.drarevex.telemedicinepatient.manager.notification.core.NotificationType
import com.drarevex.telemedicinepatient.network.model.request.LoginRequest
import com.drarevex.telemedicinepatient.start.Screens
import com.drarevex.telemedicinepatient.ui.home.HomeActivity
import com.drarevex.telemedicinepatient.ui.login.LoginActivity
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport.DEMO_MOBILE
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport.DEMO_PASSWORD
import com.drarevex.telemedicinepatient.util.FSecretKeyFactory
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.StubServer

/** Start-up branches from LaunchActivity, auto login on a later start, log-out. */
@RunWith(RobolectricTestRunner::class)
class LaunchLoginJobsTest {

    private lateinit var server: StubServer

    @Before
    fun startServer() {
        server = StubServer.start(443)
    }

    @After
    fun stopServer() {
        Screens.closeAll()
        server.stop()
    }

    /**
     * The update dialog is recognised by a positive button inside the dialog on top.
     */
    private fun updateDialogShows() = Screens.settle { Screens.dialog()?.findViewById<android.view.View>(R.id.positiveButton) != null }

    @Test
    fun forcedUpdate_showsUpdateDialogAndGoesNoFurther() {
        server.setAppVersion("9.0.0", "9.0.0")
        val activity = Screens.start(Screens.launcherIntent())
        assertTrue(updateDialogShows())
        assertTrue(Screens.texts(activity).contains(activity.getString(R.string.dialog_update_msg)))
        // follow(2_000) returning null means no further activity started within that time.
        assertNull(Screens.follow(2_000))
    }

    @Test
    fun optionalUpdate_cancelGoesOnToLogin() {
        server.setAppVersion("9.0.0", "1.0.0")
        Screens.start(Screens.launcherIntent())
        assertTrue(updateDialogShows())
        // The negative button dismisses the optional update and lets start-up go on.
        Screens.dialog()!!.findViewById<android.view.View>(R.id.negativeButton).performClick()
        assertTrue(Screens.follow() is LoginActivity)
    }

    @Test
    fun appLink_opensTheStartAndQueuesItsRouteForHome() {
        val app = RuntimeEnvironment.getApplication()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://phrweb.portal.example/app?action=meeting&uuid=m-1"))
            .addCategory(Intent.CATEGORY_BROWSABLE)
        // Resolving the implicit intent checks that the manifest routes the link to
        // LaunchActivity; setClassName then makes it explicit for Screens.start.
        val target = app.packageManager.resolveActivity(link, 0)?.activityInfo?.name
        assertEquals(LaunchActivity::class.java.name, target)
        Screens.start(link.setClassName(app, target!!))
        assertTrue(Screens.follow() is LoginActivity)
        // pendingRoute is private, so it is read by reflection on the NotificationRouteManager
        // object; the link's action and uuid become a MEETING route with id "m-1".
        val queued = NotificationRouteManager::class.java.getDeclaredField("pendingRoute").apply { isAccessible = true }
        assertEquals(NotificationRouteData(NotificationType.MEETING, "m-1"), queued.get(NotificationRouteManager))
        // The manager is a singleton object, so the queued route is cleared to keep it out of
        // later tests.
        NotificationRouteManager.clear()
    }

    private fun logInDemoUser() {
        // The password goes through FSecretKeyFactory.pbkdf2 with the mobile number before it is
        // sent.
        val request = LoginRequest(countryCode = "TW", password = FSecretKeyFactory.pbkdf2(DEMO_PASSWORD, DEMO_MOBILE), username = DEMO_MOBILE)
        // login suspends, so runBlocking waits for its status.
        val status = runBlocking { LoginManager.getInstance().login(request, LoginManager.LoginSituationType.LOGIN_MANUAL) }
        assertEquals(LoginManager.LoginStatus.Success, status)
    }

    @Test
    fun laterStart_logsInAutomatically_logoutReturnsToLogin() {
        logInDemoUser()
        Screens.start(Screens.launcherIntent())
        val home = Screens.follow() as HomeActivity
        home.onLogout()
        assertTrue(Screens.follow() is LoginActivity)
        // Rereading stored properties, as a fresh start would, shows the log-out was stored and
        // not only held in memory.
        AppProperty.initAppProperty() // what the next start reads back
        assertFalse(LoginManager.getInstance().isLogin())
    }

    @Test
    fun forcedLogout_onHome_returnsToLogin() {
        logInDemoUser()
        // Starts HomeActivity directly, skipping LaunchActivity.
        Screens.start(Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java))
        Screens.settle(2_000)
        // A refresh-token failure forces the log-out while HomeActivity is open.
        LoginManager.getInstance().onForceToLogout(LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR)
        assertTrue(Screens.follow() is LoginActivity)
        assertFalse(LoginManager.getInstance().isLogin())
    }
}
