package com.drarevex.telemedicinepatient.ui.login

import android.widget.Button
import com.drarevex.telemedicinepatient.R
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
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import server.StubServer

/** Job 2: log in with mobile number and password; a wrong password shows the error and stays. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class LoginUserFragmentTest {

    private lateinit var server: StubServer

    @Before
    fun startServer() {
        server = StubServer.start(443)
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun accountLogin_wrongPasswordStays_rightPasswordOpensHome() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        click(activity.findViewById(R.id.loginBySystemButton))
        waitForDestination(activity, R.id.loginUser)

        type(activity.findViewById(R.id.et_mobile_account), DEMO_MOBILE)
        val loginButton = activity.findViewById<Button>(R.id.login_button)

        type(activity.findViewById(R.id.view_password), "Wrong1234")
        waitFor("login button enabled") { loginButton.isEnabled }
        click(loginButton)
        waitFor("error dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertNull(startedActivity(activity))

        ShadowDialog.getLatestDialog().dismiss()
        type(activity.findViewById(R.id.view_password), DEMO_PASSWORD)
        click(loginButton)
        waitForHome(activity)
    }
}
