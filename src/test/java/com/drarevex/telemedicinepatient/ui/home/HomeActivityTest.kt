/*
 * Drives HomeActivity under Robolectric against a StubServer on port 443. Each test logs in,
 * builds the activity through an ActivityController and passes the start gates: the agreement,
 * then the ID number, and for one account a forced password change. It then checks tabs, sub
 * pages, dialogs and what the server stored. Helpers read either the current tab's fragment from
 * the view model or the sub NavHostFragment's current destination, and settle advances the clock
 * and runs the looper after each action so debounced clicks and loads finish. After each test the
 * activity, the queued notification route, open screens and the server are torn down in that
 * order.
 */
package com.drarevex.telemedicinepatient.ui.home

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.health.MeasureCategoryHelper
import com.drarevex.telemedicinepatient.manager.notification.core.NotificationRouteData
import com.drarevex.telemedicinepatient.manager.notification.core.NotificationRouteManager
import com.drarevex.telemedicinepatient.manager.notification.core.NotificationType
import com.drarevex.telemedicinepatient.network.ApiHelper
import com.drarevex.telemedicinepatient.network.model.request.LoginSSORequest
import com.drarevex.telemedicinepatient.network.model.request.SetUpAppointmentRequest
import com.drarevex.telemedicinepatient.network.model.response.Appointment
import com.drarevex.telemedicinepatient.start.Screens
import com.drarevex.telemedicinepatient.ui.login.LoginActivity
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport.DEMO_MOBILE
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport.DEMO_PASSWORD
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport.click
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport.descendants
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport.logIn
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport.type
import kotlinx.coroutines.runBlocking
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowSystemClock
import server.StubServer
import java.time.DayOfWeek
import java.time.Duration
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.UUID

/** The logged-in start: HomeActivity's gate chain, then the tabs, menus and pages with the stand-in's data. */
@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    /**
     * Started before each test and stopped after it.
     */
    private lateinit var server: StubServer
    /**
     * Nullable so teardown does nothing when a test never built the activity.
     */
    private var controller: ActivityController<HomeActivity>? = null
    /**
     * Reassigned by each startHome, so the helpers read the latest instance.
     */
    private lateinit var home: HomeActivity
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        server = StubServer.start(443)
        // Granting these up front keeps the permission page closed; the tests that need it deny
        // CAMERA afterwards.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
    }

    @After
    fun stopServer() {
        // its observers of the process-wide events go with it, as on a device
        controller?.pause()?.stop()?.destroy()
        // The activity goes first, then any queued route, so it cannot open in the next test, then
        // the open screens, and the server last, once nothing is left to call it.
        NotificationRouteManager.clear()
        Screens.closeAll()
        server.stop()
    }

    /** Runs the looper; the clock moves on so the app's click debounce takes the next click. */
    private fun settle(): List<String> {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        Screens.settle(2_000)
        // Returns home's visible texts, which the tests search for page titles.
        return Screens.texts(home)
    }

    /** Books dr-01's Monday/Wednesday/Friday session on the next such day; the appointment's id. */
    private fun book(): String = runBlocking {
        // Starts from tomorrow and takes the first Monday, Wednesday or Friday: run on a Tuesday
        // it picks the next day, run on a Friday the following Monday.
        val day = generateSequence(LocalDate.now().plusDays(1)) { it.plusDays(1) }
            .first { it.dayOfWeek in setOf(DayOfWeek.MONDAY, DayOfWeek.WEDNESDAY, DayOfWeek.FRIDAY) }
        // The session id is op-01- plus that day as yyyyMMdd; the !! fail the test if the booking
        // returns no data.
        ApiHelper.HealthConsultingService.setUpAppointment(SetUpAppointmentRequest("op-01-" + day.format(DateTimeFormatter.BASIC_ISO_DATE)))!!.data!!.appointmentId
    }

    private fun startHome(extras: Intent.() -> Unit = {}): List<String> {
        // extras is applied to the start intent, so tests can add the navigation and appointment
        // extras the activity is started with.
        controller = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java).apply(extras))
        // setup runs the activity through create, start and resume before it is read.
        home = controller!!.setup().get()
        return settle()
    }

    /**
     * The sub pages are shown in a second nav host over the tabs.
     */
    private fun subHost() = home.supportFragmentManager.findFragmentById(R.id.nav_host_home_sub) as NavHostFragment

    /** The sub page shown, or null when the sub host is closed onto a tab. */
    private fun subPage(): Int? = subHost().takeIf { !it.isHidden }?.navController?.currentDestination?.id

    /**
     * primaryNavigationFragment is the fragment the sub host currently shows.
     */
    private fun <T : View> page(id: Int): T = subHost().childFragmentManager.primaryNavigationFragment!!.requireView().findViewById(id)

    /**
     * The current tab is read from the view model's currentFragment.
     */
    private fun <T : View> tab(id: Int): T = home.viewModel.currentFragment.value!!.requireView().findViewById(id)

    private fun selectTab(item: Int): List<String> {
        // Setting selectedItemId runs the same selection handling as a tap on the bar.
        home.binding.navView.selectedItemId = item
        return settle()
    }

    /** Clicks the row that shows [text]. */
    private fun clickText(root: View, text: String) {
        // Only shown TextViews count, so hidden views with the same text are skipped; first throws
        // if none matches.
        var row: View = root.descendants().first { it is TextView && it.text.toString() == text && it.isShown }
        // Climbs to the nearest ancestor with a click listener, as the text itself may not be the
        // clickable view.
        while (!row.hasOnClickListeners()) row = row.parent as View
        click(row)
        settle()
    }

    private fun pressBackKey() {
        // A down then an up event, as a real key press arrives, so back goes through the
        // activity's key handling.
        home.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        home.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        settle()
    }

    /** The first two gates of a new account: the stand-in's announcement over the pending agreement, then the missing ID number. */
    private fun passAgreementAndProfile() {
        // The ?. lets this run whether or not the announcement dialog is up.
        Screens.dialog()?.dismiss()
        assertEquals(home.getString(R.string.label_agreement), home.getCurrentDirection())
        // The agreement is accepted by checking its box and then pressing the button.
        page<CheckBox>(R.id.checkbox).isChecked = true
        page<View>(R.id.button).performClick()
        settle()
        assertEquals(home.getString(R.string.label_update_profile), home.getCurrentDirection())
        // A valid ID card number fills the one missing profile field.
        page<View>(R.id.identification).findViewById<EditText>(R.id.number).setText("A123456789")
        page<View>(R.id.finish_button).performClick()
        settle()
    }

    /** Answers the last permission request as the system's permission screen would. */
    private fun answerPermissions(grant: Boolean) {
        val request = shadowOf(home).lastRequestedPermission
        if (grant) shadowOf(app).grantPermissions(*request.requestedPermissions)
        // Delivers the result through the framework's request-permissions result path, with 0
        // (granted) or -1 (denied) for each requested name, so the activity's result callback
        // runs.
        shadowOf(home).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(request.requestedPermissions.size) { if (grant) 0 else -1 }))
        settle()
    }

    @Test
    fun tabsShowTheirPages_backClosesASubPageButNotAGate_aForcedLogOutOpensLoginWithItsMessage() {
        logIn()
        startHome()
        Screens.dialog()?.dismiss()
        // Back over a gate does not leave it: the agreement is still the current direction
        // afterwards.
        pressBackKey()
        assertEquals(home.getString(R.string.label_agreement), home.getCurrentDirection())
        passAgreementAndProfile()

        assertTrue(selectTab(R.id.navigation_outpatient).contains(home.getString(R.string.title_fragment_outpatient)))
        assertTrue(selectTab(R.id.navigation_consult).contains(home.getString(R.string.title_fragment_consult)))
        // The home tab greets by nickname; the settings tab shows the profile name, ID number and
        // the family card row.
        assertTrue(selectTab(R.id.navigation_home).contains(home.getString(R.string.welcome_message_nick_name, "Meimei")))
        assertTrue(selectTab(R.id.navigation_setting).containsAll(listOf("Mei", "A123456789", home.getString(R.string.setting_family_card))))
        // a sub page that goes back through the dispatcher (as the bind pages do) closes onto its tab
        clickText(tab(R.id.settingList), home.getString(R.string.setting_family_card))
        assertEquals(R.id.familyCardFragment, subPage())
        home.onBackPressedDispatcher.onBackPressed()
        assertTrue(settle().contains(home.getString(R.string.setting_family_card)))
        // null means the sub host is hidden again, and the activity keeps running.
        assertNull(subPage())
        assertFalse(home.isFinishing)

        // A forced logout opens login showing its reason and leaves the user logged out.
        LoginManager.getInstance().onForceToLogout(LoginManager.LogoutSituationType.REPEATED_LOGIN, "Logged in on another phone")
        val login = Screens.follow()
        assertTrue(login is LoginActivity)
        assertTrue(Screens.texts(login!!).contains("Logged in on another phone"))
        assertFalse(LoginManager.getInstance().isLogin())
    }

    @Test
    fun gatesInOrder_thenTheStartIntentAndTheQueuedRoute() {
        // This account must change its password, and the old one is typed again on that page.
        logIn("0933444555", "Start1234")
        // A route queued before start is opened after the gates, over the start intent's page.
        NotificationRouteManager.queue(NotificationRouteData(NotificationType.FORWARD_SERVICE_JOIN_CODE, "BP2024"))
        // webViewNav familyCard asks for the family card page at start.
        startHome { putExtra("webViewNav", "familyCard") }
        passAgreementAndProfile()
        // The forced password change is the third gate for this account.
        assertEquals(home.getString(R.string.label_force_change_password), home.getCurrentDirection())
        click(page(R.id.button))
        settle()
        type(page(R.id.oldPassword), "Start1234")
        type(page<View>(R.id.newPassword).findViewById(R.id.password), "Newpass123")
        type(page<View>(R.id.newPassword).findViewById(R.id.passwordConfirm), "Newpass123")
        assertTrue(page<View>(R.id.button).isEnabled)
        click(page(R.id.button))
        settle()
        // the campaign invite, then the start intent's page with the queued route over it
        click(Screens.dialog()!!.findViewById(R.id.skipButton))
        settle()
        // The queued route is on top; back reveals the start intent's family card page under it.
        assertEquals(R.id.forwardServiceFragment, subPage())
        home.onBackPressed()
        settle()
        assertEquals(R.id.familyCardFragment, subPage())
    }

    @Test
    fun afterAMeetingThePendingPaymentPageLeadsHomeAndTheRatingIsStored() {
        logIn()
        // A real booking gives both extras an appointment id the server knows.
        val id = book()
        startHome {
            putExtra("argsAppointmentPendingPayment", Appointment(id = id))
            putExtra("argsAppointmentEndId", id)
        }
        passAgreementAndProfile()
        // The pending payment extra opens its page once the gates are passed.
        assertEquals(R.id.pendingPaymentFragment, subPage())
        click(page(R.id.negativeButton))
        settle()
        val rating = Screens.dialog()!!
        // half a star is no rating of zero: it can't be sent
        rating.findViewById<RatingBar>(R.id.ratingBar).rating = 0.5f
        assertFalse(rating.findViewById<View>(R.id.positiveButton).isEnabled)
        rating.findViewById<RatingBar>(R.id.ratingBar).rating = 4f
        click(rating.findViewById(R.id.positiveButton))
        // A rating of 4 can be sent, and the completion message shows.
        assertTrue(settle().contains(home.getString(R.string.survey_rating_complete)))
        // The server's survey record for this visit is then marked complete.
        val survey = runBlocking { ApiHelper.Survey.surveyDetail("96181fcf-b066-4b7d-835a-3803b7135329".toRequestBody()) }
        assertEquals(true, survey?.data?.isCompleted)
    }

    @Test
    fun dashboardGreetsByNickname_showsTheBookings_itsShortcutsOpenTheirPages_announcementOncePerProcess() {
        logIn()
        book()
        // The announcement's text is on screen at the first start, before its dialog is dismissed.
        assertTrue(startHome().contains("Video visits on weekends"))
        passAgreementAndProfile()
        val dashboard = settle()
        // The dashboard counts the one booking and shows its doctor's name.
        assertTrue(dashboard.toString(), dashboard.containsAll(listOf(home.getString(R.string.welcome_message_nick_name, "Meimei"),
            home.getString(R.string.all_appointment_amount, 1))) && "Chen Wei" in dashboard.toString())
        // Loading the dashboard also filled the measure categories.
        assertTrue(MeasureCategoryHelper.hasData())

        // Each shortcut opens its sub page and back closes it before the next; the outpatient
        // shortcut switches to its tab instead.
        click(tab(R.id.healthDiaryCard))
        assertEquals(R.id.webViewFragment, subPage())
        home.onBackPressed()
        click(tab<View>(R.id.authorizationCard).findViewById(R.id.button))
        assertEquals(R.id.authorizationFragment, subPage())
        home.onBackPressed()
        click(tab(R.id.allAppointmentButton))
        assertEquals(R.id.appointmentHistoryFragment, subPage())
        home.onBackPressed()
        click(tab<View>(R.id.outpatientCard).findViewById(R.id.button))
        assertTrue(settle().contains(home.getString(R.string.title_fragment_outpatient)))

        // A new HomeActivity in the same process shows no announcement dialog.
        controller!!.pause().stop().destroy()
        startHome()
        assertNull(Screens.dialog())
    }

    @Test
    fun eachOutpatientAndConsultMenuItemOpensItsPage() {
        logIn()
        startHome()
        passAgreementAndProfile()
        // Each tab's menu items paired with the destination they open; the consult tab has its own
        // symptom page.
        val menus = mapOf(
            R.id.navigation_outpatient to listOf(R.id.searchByCompany to R.id.searchCompanyFragment, R.id.searchBySymptom to R.id.symptomFragment,
                R.id.searchByDepartment to R.id.chooseNHIDeptFragment, R.id.searchByDoctor to R.id.searchDoctorFragment,
                R.id.appointmentRecord to R.id.appointmentHistoryFragment, R.id.prescription to R.id.appointmentPrescriptionFragment),
            R.id.navigation_consult to listOf(R.id.searchByCompany to R.id.searchCompanyFragment, R.id.searchBySymptom to R.id.symptomConsultFragment,
                R.id.appointmentRecord to R.id.appointmentHistoryFragment))
        for ((menu, items) in menus) {
            selectTab(menu)
            for ((item, destination) in items) {
                click(tab(item))
                settle()
                // The failure message names the item's resource entry.
                assertEquals(home.resources.getResourceEntryName(item), destination, subPage())
                home.onBackPressed()
                settle()
                // Back from each page hides the sub host again before the next item is clicked.
                assertNull(subPage())
            }
        }
    }

    @Test
    fun aMissingPermissionOpensThePermissionPage_grantingAllEnablesItsButtonWhichReturnsToTheTab() {
        // Denied after the setup grant, so CAMERA is the only missing permission.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        logIn()
        startHome()
        passAgreementAndProfile()
        selectTab(R.id.navigation_outpatient)
        // With a permission missing, opening the outpatient tab shows the permission page, whose
        // button starts disabled.
        assertEquals(home.getString(R.string.label_permission), home.getCurrentDirection())
        val button = page<View>(R.id.buttonBarLayout).findViewById<View>(R.id.button)
        assertFalse(button.isEnabled)
        // Granting every requested permission enables the button, which returns to the tab with
        // the sub host hidden.
        answerPermissions(grant = true)
        assertTrue(button.isEnabled)
        click(button)
        assertTrue(settle().contains(home.getString(R.string.title_fragment_outpatient)))
        assertNull(subPage())
    }

    @Test
    fun aDenialExplainsOnce_afterGoingToTheSettingsItDoesNotAgain() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        logIn()
        startHome()
        passAgreementAndProfile()
        selectTab(R.id.navigation_consult)
        // The first denial; checking the camera box then asks again.
        answerPermissions(grant = false)
        val camera = page<View>(R.id.cameraPermission).findViewById<CheckBox>(R.id.checkbox)
        camera.performClick()
        answerPermissions(grant = false)
        // The second denial shows an explanation dialog naming the camera permission.
        assertTrue(Screens.texts(home).contains(home.getString(R.string.permission_camera)))
        clickText(Screens.dialog()!!.window!!.decorView, home.getString(R.string.dialog_go_to_setting))
        // back from the settings, still denied: asked again, not explained again
        val explained = shadowOf(home).lastRequestedPermission
        // pause, stop, start and resume act as coming back from the settings screen; a new request
        // object shows the app asked again.
        controller!!.pause().stop().start().resume()
        settle()
        assertNotSame(explained, shadowOf(home).lastRequestedPermission)
        answerPermissions(grant = false)
        // This denial brings no explanation dialog, and the camera box stays unchecked.
        assertNull(Screens.dialog())
        assertFalse(camera.isChecked)
    }

    @Test
    fun changePasswordFromAccountManagement_anEmailLoginsOldPasswordChecks_andTheNewOneLogsIn() {
        val email = "demo.patient@example.com"
        // Logging in by email, so the old password check runs for an email login.
        logIn(email)
        startHome()
        passAgreementAndProfile()
        selectTab(R.id.navigation_setting)
        clickText(tab(R.id.settingList), home.getString(R.string.setting_account_management))
        click(page(R.id.changePassword))
        settle()
        type(page(R.id.oldPassword), DEMO_PASSWORD)
        type(page<View>(R.id.newPassword).findViewById(R.id.password), "Newpass123")
        type(page<View>(R.id.newPassword).findViewById(R.id.passwordConfirm), "Newpass123")
        assertTrue(page<View>(R.id.button).isEnabled)
        click(page(R.id.button))
        settle()
        assertEquals(R.id.accountManageFragment, subPage())
        // The new password logs in under both the email and the mobile number.
        assertEquals(LoginManager.LoginStatus.Success, logIn(email, "Newpass123"))
        assertEquals(LoginManager.LoginStatus.Success, logIn(DEMO_MOBILE, "Newpass123"))
    }

    @Test
    fun anSsoSessionAskingToChangeThePasswordGetsTheSsoNotice() {
        // A random SSO id gives a new SSO session on each run.
        runBlocking { LoginManager.getInstance().login(LoginSSORequest("sso-patient.${UUID.randomUUID()}", "", true)) }
        startHome { putExtra("webViewNav", "changePassword") }
        passAgreementAndProfile()
        assertTrue(Screens.texts(home).contains(home.getString(R.string.error_change_password_sso_message)))
        // The notice is shown instead of the change password page.
        assertTrue(subPage() != R.id.changePasswordFragment)
    }
}
