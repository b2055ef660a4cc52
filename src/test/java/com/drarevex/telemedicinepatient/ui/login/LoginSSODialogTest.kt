package com.drarevex.telemedicinepatient.ui.login

import android.webkit.WebView
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.app.AppProperty
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport.click
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport.descendants
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport.waitFor
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport.waitForDestination
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport.waitForHome
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.StubServer

/**
 * Job 3: SSO log-in. The SSO sign-in page is not rebuilt: the test plays its part, handing the
 * WebView the redirect to the app's SSO callback with a code the API stand-in accepts.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class LoginSSODialogTest {

    private lateinit var server: StubServer

    @Before
    fun startServer() {
        server = StubServer.start(443)
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun ssoCallbackCode_logsInAndOpensHome() {
        val controller = Robolectric.buildActivity(LoginActivity::class.java).setup()
        val activity = controller.get()
        click(activity.findViewById(R.id.loginBySSOButton))
        waitForDestination(activity, R.id.loginSSODialog)

        val navHost = activity.supportFragmentManager.findFragmentById(R.id.nav_host_login)!!
        val dialog = navHost.childFragmentManager.fragments.filterIsInstance<LoginSSODialog>().single()
        val webView = dialog.requireView().descendants().filterIsInstance<WebView>().single()
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(
            webView, "https://${AppProperty.phrWebHost}/ssoCallBack?code=sso-patient-1.abc"
        )

        val redirect = shadowOf(activity).nextStartedActivity
        assertEquals("sso-patient-1.abc", redirect.getStringExtra("ssoLoginCode"))
        controller.newIntent(redirect)
        waitFor("SSO dialog closed") { activity.supportFragmentManager.findFragmentById(R.id.nav_host_login)!!
            .childFragmentManager.fragments.none { it is LoginSSODialog } }
        waitForHome(activity)
    }
}
