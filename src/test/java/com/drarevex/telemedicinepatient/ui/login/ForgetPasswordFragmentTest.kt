/*
 * Drives LoginActivity under Robolectric from the account login screen through forgot password to
 * OTP verification, against a StubServer started before each test and stopped after it.
 * toVerifyMobile is the shared first part of both tests: it submits DEMO_MOBILE and waits until
 * the server has recorded an OTP for that number, so each test can read the code back from the
 * server. One test types that code and a new password and waits for HomeActivity. The other types
 * a code that differs from it and expects the OTP error while staying on verifyMobile.
 */
package com.drarevex.telemedicinepatient.ui.login

import android.view.View
import android.widget.Button
import android.widget.EditText
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.start.Screens
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport.DEMO_MOBILE
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport.click
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport.descendants
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport.type
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport.waitFor
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport.waitForDestination
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport.waitForHome
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.StubServer

/**
 * Forgot password -> OTP -> new password (ResetPasswordFragment, with its arguments from
 * VerifyMobileFragment) -> logged in with the new password; a wrong OTP shows the app's OTP error.
 */
@RunWith(RobolectricTestRunner::class)
class ForgetPasswordFragmentTest {

    private lateinit var server: StubServer

    @Before
    fun startServer() {
        // Each test gets its own server on port 443, so OTPs recorded in one test do not carry
        // into the next.
        server = StubServer.start(443)
    }

    @After
    fun stopServer() = server.stop()

    private fun toVerifyMobile(): LoginActivity {
        // setup() takes the activity through create, start and resume, so its views and nav host
        // exist before the first click.
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        click(activity.findViewById(R.id.loginBySystemButton))
        waitForDestination(activity, R.id.loginUser)
        click(activity.findViewById(R.id.forget_password))
        waitForDestination(activity, R.id.forgetPassword)

        type(activity.findViewById(R.id.et_mobile_account), DEMO_MOBILE)
        click(activity.findViewById<Button>(R.id.confirm_button))
        waitForDestination(activity, R.id.verifyMobile)
        // Reaching verifyMobile does not mean the OTP request has finished, so waiting on lastOtp
        // keeps the tests from reading a null code.
        waitFor("OTP sent") { server.lastOtp(DEMO_MOBILE) != null }
        return activity
    }

    @Test
    fun resetPasswordWithOtp_logsInWithNewPassword() {
        val activity = toVerifyMobile()
        type(activity.findViewById(R.id.otp_code), server.lastOtp(DEMO_MOBILE))
        click(activity.findViewById<Button>(R.id.confirm_button))
        waitForDestination(activity, R.id.resetPassword)

        // The destructuring takes the first two EditTexts inside view_password in layout order,
        // the new password and then its confirmation; with fewer than two it throws.
        val (password, confirm) = activity.findViewById<View>(R.id.view_password).descendants().filterIsInstance<EditText>()
        type(password, "Reset1234")
        type(confirm, "Reset1234")
        val resetButton = activity.findViewById<Button>(R.id.confirm_button)
        waitFor("reset enabled") { resetButton.isEnabled }
        click(resetButton)
        waitForHome(activity)
    }

    @Test
    fun wrongOtp_showsTheOtpErrorAndStays() {
        val activity = toVerifyMobile()
        // Picks a code that cannot equal the real one: if the server's OTP is 000000 it types
        // 111111, otherwise 000000.
        val wrong = if (server.lastOtp(DEMO_MOBILE) == "000000") "111111" else "000000"
        type(activity.findViewById(R.id.otp_code), wrong)
        click(activity.findViewById<Button>(R.id.confirm_button))
        waitFor("error dialog") { Screens.dialog() != null }
        assertTrue(Screens.texts(activity).contains(activity.getString(R.string.error_verify_otp_fail_title)))
        // Checked after the dialog shows, so it asserts the flow stayed on verifyMobile instead of
        // moving on to resetPassword.
        waitForDestination(activity, R.id.verifyMobile)
    }
}
