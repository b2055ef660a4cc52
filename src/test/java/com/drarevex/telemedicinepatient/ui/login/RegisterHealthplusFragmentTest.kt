/*
 * Registration tests start from the account login screen and reach registerHealthplus by calling
 * the single ClickableSpan in tv_register, because that link is a span inside the text and not a
 * view. askOtp then picks mobile in the method chooser, types the number and clicks the OTP
 * button, leaving all waiting to each test. For a fresh number the StubServer records an OTP,
 * which the test types along with a matching password pair before submitting. DEMO_MOBILE must
 * instead produce the already-exists error with no OTP recorded.
 */
package com.drarevex.telemedicinepatient.ui.login

import android.text.Spanned
import android.view.View
import android.text.style.ClickableSpan
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.start.Screens
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport.DEMO_MOBILE
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport.startedActivity
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport.click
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
import org.robolectric.shadows.ShadowDialog
import server.StubServer

/** Sign up with a mobile number: OTP from the API stand-in, password, then logged in; a taken number is refused. */
@RunWith(RobolectricTestRunner::class)
class RegisterHealthplusFragmentTest {

    private lateinit var server: StubServer

    @Before
    fun startServer() {
        server = StubServer.start(443)
    }

    @After
    fun stopServer() = server.stop()

    /** Opens sign-up from the account login screen, picks mobile and asks for an OTP for [mobile]. */
    private fun askOtp(mobile: String): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        click(activity.findViewById(R.id.loginBySystemButton))
        waitForDestination(activity, R.id.loginUser)
        val register = activity.findViewById<TextView>(R.id.tv_register)
        (register.text as Spanned).getSpans(0, register.text.length, ClickableSpan::class.java).single().onClick(register)
        waitForDestination(activity, R.id.registerHealthplus)

        // method chooser: index 1 is mobile
        click(activity.findViewById(R.id.view_register_set))
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.let { it.performItemClick(it, 1, 1L) }
        // The EditText is looked up inside view_account_set, so an et_mobile_account elsewhere in
        // the hierarchy is not the one typed into.
        type(activity.findViewById<View>(R.id.view_account_set).findViewById<EditText>(R.id.et_mobile_account), mobile)
        click(activity.findViewById(R.id.btn_get_otp_code))
        return activity
    }

    @Test
    fun signUpWithMobile_otpThenPassword_opensHome() {
        val mobile = "0987654321"
        val activity = askOtp(mobile)
        // The OTP is read only after the server has recorded it, because the click in askOtp
        // returns before the request completes.
        waitFor("OTP sent") { server.lastOtp(mobile) != null }

        val passwordView = activity.findViewById<View>(R.id.view_password)
        type(passwordView.findViewById(R.id.pw_create), "Newpass123")
        type(passwordView.findViewById(R.id.pw_confirm), "Newpass123")
        // Both passwords are typed before the OTP; submit then has to report enabled within
        // waitFor's limit before it is clicked.
        type(activity.findViewById(R.id.otp_code), server.lastOtp(mobile))
        val submit = activity.findViewById<Button>(R.id.btn_submit)
        waitFor("submit enabled") { submit.isEnabled }
        click(submit)
        waitForHome(activity)
    }

    @Test
    fun takenMobile_showsTheErrorAndGivesTheOtpButtonBack() {
        val activity = askOtp(DEMO_MOBILE)
        val otpButton = activity.findViewById<Button>(R.id.btn_get_otp_code)
        // Either the English or the Chinese message satisfies the wait, so the check does not
        // depend on which language the text is shown in.
        waitFor("error dialog") { Screens.texts(activity).any { it == "Account already exists" || it == "帳號已存在" } }
        // Checked after the error shows: the OTP button must be usable again for another attempt.
        assertTrue(otpButton.isEnabled)
        // A null lastOtp shows the refused request recorded no code for the taken number.
        assertNull(server.lastOtp(DEMO_MOBILE))
        assertNull(startedActivity(activity))
    }
}
