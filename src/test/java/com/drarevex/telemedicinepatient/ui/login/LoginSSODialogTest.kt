/*
 * Walks the SSO route. loginBySSOButton opens the loginSSODialog destination, and signInOnSsoPage
 * hands the WebView's client a redirect that carries a code. The intent this starts is then passed
 * back to the same activity with newIntent. The test ends by waiting for the dialog fragment to be
 * removed and for HomeActivity to be started.
 */
package com.drarevex.telemedicinepatient.ui.login

import android.webkit.WebView
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport.click
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport.descendants
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport.navHost
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport.signInOnSsoPage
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
import server.StubServer

/** SSO log-in: the SSO page in LoginSSODialog's WebView redirects with a code; LoginActivity logs in with it. */
@RunWith(RobolectricTestRunner::class)
class LoginSSODialogTest {

    private lateinit var server: StubServer

    @Before
    fun startServer() {
        server = StubServer.start(443)
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun ssoSignIn_logsInAndOpensHome() {
        val controller = Robolectric.buildActivity(LoginActivity::class.java).setup()
        val activity = controller.get()
        click(activity.findViewById(R.id.loginBySSOButton))
        waitForDestination(activity, R.id.loginSSODialog)

        // single() fails the test if the nav host's child fragments hold no LoginSSODialog or more
        // than one.
        val dialog = navHost(activity).childFragmentManager.fragments.filterIsInstance<LoginSSODialog>().single()
        signInOnSsoPage(dialog.requireView().descendants().filterIsInstance<WebView>().single(), "sso-patient-1")

        // the redirect comes back to LoginActivity (single top) with the code
        val redirect = shadowOf(activity).nextStartedActivity
        // The redirect must target LoginActivity itself; a started intent for any other class
        // fails here before it is delivered.
        assertEquals(LoginActivity::class.java.name, redirect.component?.className)
        // newIntent delivers the redirect to the existing activity through onNewIntent instead of
        // building a second LoginActivity.
        controller.newIntent(redirect)
        waitFor("SSO dialog closed") { navHost(activity).childFragmentManager.fragments.none { it is LoginSSODialog } }
        waitForHome(activity)
    }
}
