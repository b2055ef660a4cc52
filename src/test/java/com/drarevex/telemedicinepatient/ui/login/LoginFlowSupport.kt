package com.drarevex.telemedicinepatient.ui.login

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.network.ApiHelper
import com.drarevex.telemedicinepatient.network.model.request.AgreementSubmitRequest
import com.drarevex.telemedicinepatient.network.model.request.LoginRequest
import com.drarevex.telemedicinepatient.network.model.request.UpdateUserForSelfRequest
import com.drarevex.telemedicinepatient.start.Screens
import com.drarevex.telemedicinepatient.util.FSecretKeyFactory
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.UUID

/**
 * Helpers of the login-flow tests: drive LoginActivity's screens and wait for the API stand-in's
 * answers (network calls run on OkHttp threads, their results come back through the main looper).
 */
object LoginFlowSupport {

    const val DEMO_MOBILE = "0912345678"
    const val DEMO_PASSWORD = "Demo1234"

    /** Logs [account] in through LoginManager as the login page sends it (the password hashed with the account); the status. */
    fun logIn(account: String = DEMO_MOBILE, password: String = DEMO_PASSWORD): LoginManager.LoginStatus = runBlocking {
        LoginManager.getInstance().login(LoginRequest("886", FSecretKeyFactory.pbkdf2(password, account), account, "", true),
            LoginManager.LoginSituationType.LOGIN_MANUAL)
    }

    /**
     * Logs the demo user in, signs its agreement and completes its profile ([profile] besides the ID
     * number), then logs in again so the app holds that profile: HomeActivity's gates let it through.
     */
    fun logInPastHomeGates(profile: UpdateUserForSelfRequest = UpdateUserForSelfRequest()) = runBlocking {
        assertEquals(LoginManager.LoginStatus.Success, logIn())
        ApiHelper.User.signAgreement(AgreementSubmitRequest("HEALTH_CONFIRM_USR_AND_PRIVACY", "2"))
        ApiHelper.User.updateUserProfile(profile.copy(identityNo = "A123456789"))
        assertEquals(LoginManager.LoginStatus.Success, logIn())
    }

    fun waitFor(what: String, condition: () -> Boolean) =
        check(Screens.settle(20_000, condition)) { "timed out waiting for $what" }

    fun navHost(activity: AppCompatActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_login) as NavHostFragment

    fun waitForDestination(activity: AppCompatActivity, destinationId: Int) =
        waitFor("destination ${activity.resources.getResourceEntryName(destinationId)}") {
            navHost(activity).navController.currentDestination?.id == destinationId
        }

    fun View.descendants(): List<View> =
        listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).descendants() } } ?: emptyList())

    /** Clicks the view, or the first clickable view inside it (custom buttons wrap a Button). */
    fun click(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the app's buttons take one click a second
        view.descendants().first { it.hasOnClickListeners() }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Types into the view, or into the first EditText inside it (the app's custom fields wrap one). */
    fun type(view: View, text: String?) {
        view.descendants().filterIsInstance<EditText>().first().setText(text)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Stand-in for the SSO sign-in page (the page is not rebuilt): signs [subject] in and sends the
     * WebView to the redirect_uri of the authorize URL it loaded, with a one-time code that the API
     * stand-in takes (the subject before the dot).
     */
    fun signInOnSsoPage(webView: WebView, subject: String) {
        val authorize = Uri.parse(shadowOf(webView).lastLoadedUrl)
        val redirect = checkNotNull(authorize.getQueryParameter("redirect_uri")) { "no redirect_uri in $authorize" }
        val code = "$subject.${UUID.randomUUID()}"
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "$redirect?code=$code&state=${authorize.getQueryParameter("state")}")
    }

    fun startedActivity(activity: Activity): Intent? = shadowOf(activity).peekNextStartedActivity()

    fun waitForHome(activity: Activity) = waitFor("HomeActivity to start") {
        startedActivity(activity)?.component?.className == "com.drarevex.telemedicinepatient.ui.home.HomeActivity"
    }
}
