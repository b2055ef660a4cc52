package com.drarevex.telemedicinepatient.ui.login

import android.view.View
import android.widget.Button
import android.widget.EditText
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport.DEMO_MOBILE
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport.click
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport.descendants
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport.type
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport.waitFor
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport.waitForDestination
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport.waitForHome
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.StubServer

/**
 * Job 5: forgot password -> OTP -> new password (ResetPasswordFragment, with its arguments from
 * VerifyMobileFragment) -> logged in with the new password.
 */
@RunWith(RobolectricTestRunner::class)

class ForgetPasswordFragmentTest {

    private lateinit var server: StubServer

    @Before
    fun startServer() {
        server = StubServer.start(443)
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun resetPasswordWithOtp_logsInWithNewPassword() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        click(activity.findViewById(R.id.loginBySystemButton))
        waitForDestination(activity, R.id.loginUser)
        click(activity.findViewById(R.id.forget_password))
        waitForDestination(activity, R.id.forgetPassword)

        type(activity.findViewById(R.id.et_mobile_account), DEMO_MOBILE)
        click(activity.findViewById<Button>(R.id.confirm_button))
        waitForDestination(activity, R.id.verifyMobile)

        waitFor("OTP sent") { server.lastOtp(DEMO_MOBILE) != null }
        type(activity.findViewById(R.id.otp_code), server.lastOtp(DEMO_MOBILE))
        click(activity.findViewById<Button>(R.id.confirm_button))
        waitForDestination(activity, R.id.resetPassword)

        val (password, confirm) = activity.findViewById<View>(R.id.view_password).descendants().filterIsInstance<EditText>()
        type(password, "Reset1234")
        type(confirm, "Reset1234")
        val resetButton = activity.findViewById<Button>(R.id.confirm_button)
        waitFor("reset enabled") { resetButton.isEnabled }
        click(resetButton)
        waitForHome(activity)
    }
}
