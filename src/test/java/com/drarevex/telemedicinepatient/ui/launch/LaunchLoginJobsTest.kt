package com.drarevex.telemedicinepatient.ui.launch

import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.network.model.request.LoginRequest
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport.DEMO_MOBILE
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport.DEMO_PASSWORD
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport.startedActivity
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport.waitFor
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport.waitForHome
import com.drarevex.telemedicinepatient.util.FSecretKeyFactory
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import server.StubServer

/** Jobs 1 and 6: start-up from LaunchActivity, auto login on a later start, log-out. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class LaunchLoginJobsTest {

    private lateinit var server: StubServer

    @Before
    fun startServer() {
        server = StubServer.start(443)
    }

    @After
    fun stopServer() = server.stop()

    private fun startLaunch() = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()

    private fun waitForLogin(activity: LaunchActivity) = waitFor("LoginActivity to start") {
        startedActivity(activity)?.component?.className == "com.drarevex.telemedicinepatient.ui.login.LoginActivity"
    }

    @Test
    fun forcedUpdate_showsUpdateDialogAndGoesNoFurther() {
        server.setAppVersion("9.0.0", "9.0.0")
        val activity = startLaunch()
        waitFor("update dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertNull(startedActivity(activity))
    }

    @Test
    fun laterStart_logsInAutomatically_logoutReturnsToLogin() {
        val request = LoginRequest(
            countryCode = "TW",
            password = FSecretKeyFactory.pbkdf2(DEMO_PASSWORD, DEMO_MOBILE),
            username = DEMO_MOBILE
        )
        val status = runBlocking {
            LoginManager.getInstance().login(request, LoginManager.LoginSituationType.LOGIN_MANUAL)
        }
        assertEquals(LoginManager.LoginStatus.Success, status)

        waitForHome(startLaunch())

        runBlocking { LoginManager.getInstance().logout(LoginManager.LogoutSituationType.LOGOUT_MANUAL_OR_LOGIN_FAIL) }
        assertFalse(LoginManager.getInstance().isLogin())
        waitForLogin(startLaunch())
    }
}
