/*
 * Each test starts LoginActivity, goes to the loginUser screen and submits DEMO_MOBILE with a
 * password through the shared logIn helper. That helper returns as soon as the login button has
 * been clicked and leaves the waiting to the tests. With DEMO_PASSWORD the test waits for
 * HomeActivity. With any other password it waits for a dialog, checks for the
 * error_login_fail_title text and asserts that no activity was started.
 */
package com.drarevex.telemedicinepatient.ui.login

import android.widget.Button
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.start.Screens
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport.DEMO_MOBILE
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport.DEMO_PASSWORD
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport.click
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport.startedActivity
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport.type
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport.waitFor
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport.waitForDestination
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport.waitForHome
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.StubServer

/** Log in with mobile number and password; a wrong password shows the app's error and stays. */
@RunWith(RobolectricTestRunner::class)
class LoginUserFragmentTest {

    private lateinit var server: StubServer

    @Before
    fun startServer() {
        server = StubServer.start(443)
    }

    @After
    fun stopServer() = server.stop()

    private fun logIn(password: String): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        click(activity.findViewById(R.id.loginBySystemButton))
        waitForDestination(activity, R.id.loginUser)
        type(activity.findViewById(R.id.et_mobile_account), DEMO_MOBILE)
        type(activity.findViewById(R.id.view_password), password)
        val loginButton = activity.findViewById<Button>(R.id.login_button)
        // Waits up to waitFor's 20-second limit for the button to report enabled once both fields
        // hold text, and only then clicks it.
        waitFor("login button enabled") { loginButton.isEnabled }
        click(loginButton)
        return activity
    }

    @Test
    fun accountLogin_opensHome() {
        waitForHome(logIn(DEMO_PASSWORD))
    }

    @Test
    fun wrongPassword_showsTheErrorAndStays() {
        val activity = logIn("Wrong1234")
        waitFor("error dialog") { Screens.dialog() != null }
        assertTrue(Screens.texts(activity).contains(activity.getString(R.string.error_login_fail_title)))
        // startedActivity only peeks at the next started intent, so null here means the failed
        // login requested no activity at all, Home included.
        assertNull(startedActivity(activity))
    }
}
