/*
 * Drives the Home activity's Setting tab end to end under Robolectric, against a StubServer, after
 * a login through LoginFlowSupport. Each test logs in, opens Home past its gates (an optional
 * dialog, an agreement checkbox and an ID number page), selects the setting tab, and then clicks
 * rows and fills fields. It checks both the screen texts and what the server recorded, such as
 * sent OTPs, deletion requests and the stored profile. Views are found by walking the whole
 * fragment tree, because the current page is the primary fragment of the sub navigation host,
 * while SettingFragment, HomeFragment and dialogs sit elsewhere in it. Every click is followed by
 * settle so the looper runs and the clock passes the click debounce.
 */
package com.drarevex.telemedicinepatient.ui.home

import android.Manifest
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.datepicker.MaterialDatePicker
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.manager.app.AppProperty
import com.drarevex.telemedicinepatient.manager.notification.core.NotificationRouteData
import com.drarevex.telemedicinepatient.manager.notification.core.NotificationType
import com.drarevex.telemedicinepatient.manager.notification.routing.NotificationRouter
import com.drarevex.telemedicinepatient.network.ApiHelper
import com.drarevex.telemedicinepatient.network.model.request.GetLoginLogRequest
import com.drarevex.telemedicinepatient.network.model.request.InsertFamilyCardRequest
import com.drarevex.telemedicinepatient.network.model.request.SetUpAppointmentRequest
import com.drarevex.telemedicinepatient.start.Screens
import com.drarevex.telemedicinepatient.ui.home.deleteAccount.DeleteAccountDialog
import com.drarevex.telemedicinepatient.ui.home.family.FamilyMemberDialog
import com.drarevex.telemedicinepatient.ui.home.family.PrivacyConsentDialog
import com.drarevex.telemedicinepatient.ui.home.forwardService.JoinForwardServiceDialog
import com.drarevex.telemedicinepatient.ui.home.home.HomeFragment
import com.drarevex.telemedicinepatient.ui.home.setting.SettingFragment
import com.drarevex.telemedicinepatient.ui.login.LoginActivity
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport.DEMO_MOBILE
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport.DEMO_PASSWORD
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport.descendants
import com.drarevex.telemedicinepatient.util.CalendarUtil
import com.drarevex.telemedicinepatient.util.StringUtils
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/** The Setting tab's jobs, each from a login against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class SettingJobsTest {

    /**
     * A new server is started for every test in startServer and stopped last in stop; several
     * tests depend on it keeping state across logins within one test.
     */
    private lateinit var server: StubServer
    /**
     * Only openHome assigns this, so a test that fails before Home opens leaves it uninitialized;
     * stop checks for that before tearing the activity down.
     */
    private lateinit var controller: ActivityController<HomeActivity>
    private lateinit var home: HomeActivity

    @Before
    fun startServer() {
        server = StubServer.start(443)
    }

    @After
    fun stop() {
        // Wrapped in runCatching so that a lifecycle error does not skip Screens.closeAll and
        // server.stop, for example when the activity was already destroyed or finished by a
        // logout.
        if (::controller.isInitialized) runCatching { controller.pause().stop().destroy() }
        Screens.closeAll()
        server.stop()
    }

    /** Runs the looper; the clock moves on so the app's click debounce takes the next click. */
    private fun settle(ms: Long = 2_000): List<String> {
        // The shadow clock is always moved two seconds, whatever ms is, so two clicks separated by
        // settle calls are at least two seconds apart and the debounce accepts the second one.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        Screens.settle(ms)
        // Returns the visible texts so callers can assert on the resulting screen in one
        // expression.
        return Screens.texts(home)
    }

    /**
     * Asserts Success here so that a failed login fails the test at the login, not at a later
     * lookup.
     */
    private fun logIn(mobile: String, password: String) = assertEquals(LoginManager.LoginStatus.Success, LoginFlowSupport.logIn(mobile, password))

    /**
     * The primary navigation fragment of the sub host's child manager is the page the sub graph
     * currently shows; the `!!` fails the test if no page is shown.
     */
    private fun subPage(): Fragment =
        (home.supportFragmentManager.findFragmentById(R.id.nav_host_home_sub) as NavHostFragment).childFragmentManager.primaryNavigationFragment!!

    private fun <T : View> page(id: Int): T = subPage().requireView().findViewById(id)

    /**
     * Depth-first: each fragment is listed before its children. Dialog fragments are included
     * because they are held in the same managers.
     */
    private fun fragments(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /**
     * single() fails if the setting fragment is missing or attached more than once.
     */
    private fun setting(): SettingFragment = fragments(home.supportFragmentManager).filterIsInstance<SettingFragment>().single()

    private fun <T : View> settingView(id: Int): T = setting().requireView().findViewById(id)

    /**
     * Takes the first HomeFragment in tree order, unlike setting(), which demands exactly one.
     */
    private fun <T : View> homeView(id: Int): T =
        fragments(home.supportFragmentManager).first { it is HomeFragment }.requireView().findViewById(id)

    /**
     * Null when the sub host's controller has no current destination; tests compare this with
     * navigation destination ids.
     */
    private fun destination(): Int? =
        (home.supportFragmentManager.findFragmentById(R.id.nav_host_home_sub) as NavHostFragment).navController.currentDestination?.id

    /**
     * Requires exactly one attached fragment of type T, for example a dialog fragment, and returns
     * its root view.
     */
    private inline fun <reified T : Fragment> shown(): View = fragments(home.supportFragmentManager).filterIsInstance<T>().single().requireView()

    /** Clicks the row, button or item that shows [text] (or its nearest clickable parent). */
    private fun clickText(root: View, text: String) {
        // Matches only visible TextViews whose whole text equals the given text, and takes the
        // first in tree order.
        var v: View = root.descendants().first { it is TextView && it.isShown && it.text.toString() == text }
        // Climbs up the parents until a view with a click listener is found, so a label inside a
        // row clicks the row.
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
    }

    /**
     * Presses the positive button of the dialog Screens currently reports; `!!` fails if no dialog
     * is shown.
     */
    private fun confirmDialog() = Screens.dialog()!!.findViewById<View>(R.id.positiveButton).performClick()

    /** Opens Home for the user logged in, past its gates (announcement, agreement, ID number). */
    private fun openHome(idNo: String = "A123456789"): List<String> {
        // The permissions are granted on the shadow application before the activity is built, so
        // the app's permission checks pass without prompts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        // setup() runs the activity through create, start and resume and makes it visible.
        controller = Robolectric.buildActivity(HomeActivity::class.java, Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java))
        home = controller.setup().get()
        settle()
        // The dialog is optional, so it is dismissed only when one is shown.
        Screens.dialog()?.dismiss()
        // The agreement page: the checkbox must be checked before its button is pressed.
        page<CheckBox>(R.id.checkbox).isChecked = true
        page<View>(R.id.button).performClick()
        settle()
        // The ID number page: the number is typed into the field nested inside the identification
        // view, then finished.
        page<View>(R.id.identification).findViewById<EditText>(R.id.number).setText(idNo)
        page<View>(R.id.finish_button).performClick()
        return settle()
    }

    private fun openSetting(mobile: String = DEMO_MOBILE, password: String = DEMO_PASSWORD, idNo: String = "A123456789"): List<String> {
        logIn(mobile, password)
        openHome(idNo)
        // Selecting the bottom navigation item switches Home to the setting tab.
        home.binding.navView.selectedItemId = R.id.navigation_setting
        return settle()
    }

    private fun openRow(textRes: Int): List<String> {
        // Rows are found by their localized label within the setting list, then clicked through
        // their clickable parent.
        clickText(settingView(R.id.settingList), home.getString(textRes))
        return settle()
    }

    /** Binds hao.wang@example.com from the setting page with the sent code and a wrong password; returns the code. */
    private fun bindEmailWithAWrongPassword(): String {
        // This user has a mobile number and no e-mail, so the e-mail row leads to the binding
        // flow.
        openSetting(OTHER_MOBILE, OTHER_PASSWORD, OTHER_ID)
        settingView<View>(R.id.view_email).performClick()
        settle()
        page<EditText>(R.id.et_email_account).setText("hao.wang@example.com")
        page<View>(R.id.button_submit).performClick()
        settle()
        // Reads the code the server recorded for this address; `!!` fails the test if no code was
        // sent.
        val otp = server.lastOtp("hao.wang@example.com")!!
        page<EditText>(R.id.et_otp_code).setText(otp)
        // The password field is the first EditText inside the view_password container.
        page<View>(R.id.view_password).descendants().filterIsInstance<EditText>().first().setText("Wrong5678")
        page<View>(R.id.btn_submit).performClick()
        // The server refuses the wrong password, and its message is shown while the verify-code
        // page stays open.
        assertTrue(settle().contains("Incorrect account or password"))
        return otp
    }

    /** Types into a profile row and confirms, as the keyboard's Done does. */
    private fun edit(rowId: Int, text: String) {
        // Each profile row holds its own EditText; the first one found inside the row is edited.
        val input = settingView<View>(rowId).descendants().filterIsInstance<EditText>().first()
        // Focus is taken first, then the Done action is fired, so the edit goes through the same
        // path as the keyboard's Done.
        input.requestFocus()
        input.setText(text)
        input.onEditorAction(EditorInfo.IME_ACTION_DONE)
    }

    @Test
    fun profileEditIsStoredAndShownAndTheRestStays() {
        val before = openSetting()
        val email = StringUtils.getMaskedText("demo.patient@example.com")
        // The e-mail and mobile number appear masked by StringUtils.getMaskedText, while the name
        // and ID number appear as they are.
        assertTrue(before.toString(), before.containsAll(listOf("Mei", "A123456789", email, StringUtils.getMaskedText(DEMO_MOBILE))))
        edit(R.id.nickname, "Meimei")
        settle()
        edit(R.id.height, "162.5")
        val after = settle()
        // The old name must still appear next to the new nickname, and the ID number and masked
        // e-mail must be unchanged.
        assertTrue(after.toString(), after.containsAll(listOf("Meimei", "162.5", "Mei", "A123456789", email)))
        // Editing the profile must not change the username, which stays the mobile number.
        assertEquals(DEMO_MOBILE, App.instance.userData.username)
        // what the stand-in stored comes back on the next load
        runBlocking { LoginManager.getInstance().getUserProfile() }
        // Compared as a pair, so a wrong nickname or a wrong height (read back as the float
        // 162.5f) both fail the check.
        assertEquals("Meimei" to 162.5f, App.instance.userData.nickName to App.instance.userData.height)
    }

    @Test
    fun aUserWithoutEmailBindsOneWithTheOtpAndLogsInWithIt() {
        val before = openSetting(OTHER_MOBILE, OTHER_PASSWORD, OTHER_ID)
        // A user without an e-mail shows the pending verification text on the setting page.
        assertTrue(before.toString(), before.contains(home.getString(R.string.setting_profile_verify_pending)))
        settingView<View>(R.id.view_email).performClick()
        settle()
        // The e-mail row opens the bind page; submitting an address moves to the verify-code page.
        assertEquals(R.id.bindMobileAndEmailFragment, destination())
        page<EditText>(R.id.et_email_account).setText("hao.wang@example.com")
        page<View>(R.id.button_submit).performClick()
        settle()
        assertEquals(R.id.bindVerifyCodeFragment, destination())
        // The code comes from the server's record of what it sent, just as a real user would read
        // it from the mail.
        val otp = server.lastOtp("hao.wang@example.com")!!
        page<EditText>(R.id.et_otp_code).setText(otp)
        page<View>(R.id.view_password).descendants().filterIsInstance<EditText>().first().setText(OTHER_PASSWORD)
        page<View>(R.id.btn_submit).performClick()
        val after = settle()
        // After binding, the setting page shows the new address masked.
        assertTrue(after.toString(), after.contains(StringUtils.getMaskedText("hao.wang@example.com")))
        // logIn asserts Success, so logging in with the new e-mail shows that the binding was
        // stored.
        logIn("hao.wang@example.com", OTHER_PASSWORD)
    }

    @Test
    fun accountManagementSendsTheDeletionRequestAndOpensChangePassword() {
        openSetting()
        openRow(R.string.setting_account_management)
        assertEquals(R.id.accountManageFragment, destination())
        page<View>(R.id.deleteAccount).performClick()
        settle()
        val dialog = shown<DeleteAccountDialog>()
        // An address without its domain ending keeps the confirm button disabled; the full address
        // of the demo account then enables it.
        dialog.findViewById<EditText>(R.id.email).setText("demo.patient@example")
        settle()
        assertFalse(dialog.findViewById<View>(R.id.positiveButton).isEnabled)
        dialog.findViewById<EditText>(R.id.email).setText("demo.patient@example.com")
        settle()
        dialog.findViewById<View>(R.id.positiveButton).performClick()
        val after = settle()
        assertTrue(after.toString(), after.contains(home.getString(R.string.setting_delete_account_apply_success)))
        // The server must have recorded a deletion request for the demo account's mobile number.
        assertTrue(server.deleteRequested(DEMO_MOBILE))
        // The same account management page also leads to the change-password page.
        page<View>(R.id.changePassword).performClick()
        settle()
        assertEquals(R.id.changePasswordFragment, destination())
    }

    @Test
    fun recentLoginsShowTheLatestThreeTimes() {
        // Three logins, each more than a second apart, so their times differ at second precision.
        // openSetting logs in once more, which gives the four entries asserted below.
        repeat(3) { logIn(DEMO_MOBILE, DEMO_PASSWORD); Thread.sleep(1_100) }
        openSetting()
        // Requests page 1 with size 10, sorted by created_time descending, so the newest logins
        // come first; each time is formatted the way the app shows it.
        val log = runBlocking { ApiHelper.Account.getLoginLog(GetLoginLogRequest(1, 10, "created_time", "DESC")) }!!.data!!.content!!
            .map { CalendarUtil.getLoginLogTimeToSecond(it!!.auditInfo!!.createdTime!!) }
        assertEquals(4, log.size)
        openRow(R.string.setting_recent_login_history)
        val times = page<RecyclerView>(R.id.loginHistoryList).descendants().filter { it.id == R.id.time }.map { (it as TextView).text.toString() }
        // The three newest times must be the ones shown. They are compared as sets, so the order
        // of the rows is not checked.
        assertEquals(log.take(3).toSet(), times.toSet())
    }

    @Test
    fun familyCardsAreAddedEditedAndDeleted() {
        openSetting()
        openRow(R.string.setting_family_card)
        assertEquals(R.id.familyCardFragment, destination())
        // Before any card is added, the count line shows zero members.
        assertTrue(Screens.texts(home).contains(home.getString(R.string.family_list_number, 0)))
        page<View>(R.id.addMemberButton).performClick()
        settle()
        var member = shown<FamilyMemberDialog>()
        member.findViewById<EditText>(R.id.name).setText("Lin Xiao")
        member.findViewById<EditText>(R.id.idNumber).setText("B223456782")
        member.findViewById<View>(R.id.birthdayChooser).performClick()
        settle()
        // The date picker is confirmed with its default selection, which fills the birthday.
        shown<MaterialDatePicker<*>>().findViewById<View>(com.google.android.material.R.id.confirm_button).performClick()
        settle()
        member.findViewById<View>(R.id.addButton).performClick()
        settle()
        // Adding a member opens a privacy consent dialog; its checkbox must be checked before its
        // button adds the card.
        shown<PrivacyConsentDialog>().findViewById<CheckBox>(R.id.checkbox).isChecked = true
        shown<PrivacyConsentDialog>().findViewById<View>(R.id.button).performClick()
        var list = settle()
        // The list shows the new name and a count of one.
        assertTrue(list.toString(), list.containsAll(listOf("Lin Xiao", home.getString(R.string.family_list_number, 1))))
        // edit: the row's edit button, a new relation name
        page<View>(R.id.familyMemberList).descendants().first { it.id == R.id.editButton }.performClick()
        settle()
        member = shown<FamilyMemberDialog>()
        member.findViewById<EditText>(R.id.name).setText("Lin Xiaoxiao")
        settle()
        member.findViewById<View>(R.id.saveButton).performClick()
        list = settle()
        // Texts are compared whole, so the old name must no longer appear as a text of its own.
        assertTrue(list.toString(), list.contains("Lin Xiaoxiao") && !list.contains("Lin Xiao"))
        // delete from the member dialog
        page<View>(R.id.familyMemberList).descendants().first { it.id == R.id.editButton }.performClick()
        settle()
        shown<FamilyMemberDialog>().findViewById<View>(R.id.deleteButton).performClick()
        settle()
        // Deleting asks for confirmation through a dialog whose positive button completes it.
        confirmDialog()
        list = settle()
        assertTrue(list.toString(), list.contains(home.getString(R.string.family_list_number, 0)))
        // ten cards disable adding; two picked in select mode are deleted together
        runBlocking { repeat(10) { ApiHelper.FamilyCard.insertFamilyCard(InsertFamilyCardRequest("Card $it", passportNo = "P00$it", birthday = "2000-01-0${it % 9 + 1}")) } }
        // A new intent with webViewNav set to familyCard brings the family card page back, so the
        // list is loaded again with the ten cards.
        controller.newIntent(Intent().putExtra("webViewNav", "familyCard"))
        list = settle()
        assertTrue(list.toString(), list.contains(home.getString(R.string.family_list_number, 10)))
        // With ten cards the add button is disabled.
        assertFalse(page<View>(R.id.addMemberButton).isEnabled)
        // Turning on select mode shows a checkbox on each row; the first two rows in tree order
        // are checked.
        page<CompoundButton>(R.id.selectButton).isChecked = true
        settle()
        page<View>(R.id.familyMemberList).descendants().filter { it.id == R.id.checkbox }.take(2).forEach { (it as CheckBox).isChecked = true }
        page<View>(R.id.deleteMemberButton).performClick()
        settle()
        confirmDialog()
        list = settle()
        // Two deletions leave eight cards, and the first row, "Card 0", is among those removed.
        assertTrue(list.toString(), list.contains(home.getString(R.string.family_list_number, 8)) && !list.contains("Card 0"))
        // Below ten cards, adding is enabled again.
        assertTrue(page<View>(R.id.addMemberButton).isEnabled)
    }

    @Test
    fun careServiceIsJoinedWithItsCodeAndListedActive() {
        openSetting()
        openRow(R.string.forward_service_title)
        assertEquals(R.id.forwardServiceFragment, destination())
        // The join code must be typed before the add button is pressed, which opens the consent
        // dialog.
        page<EditText>(R.id.joinCode).setText("BP2024")
        settle()
        page<View>(R.id.addButton).performClick()
        settle()
        val consent = shown<JoinForwardServiceDialog>()
        // The consent dialog shows the service's sharing statement, which the server supplies for
        // this code.
        assertTrue(Screens.texts(consent).contains("I agree that my blood pressure readings are shared with Example Care Center for the service period."))
        consent.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        consent.findViewById<View>(R.id.positiveButton).performClick()
        val list = settle()
        // After consent, the service appears in the list with the status text ACTIVE.
        assertTrue(list.toString(), list.containsAll(listOf("Blood pressure care", "ACTIVE")))
        // the route of a join-code notification opens the page on the code's consent
        NotificationRouter.handle(home, NotificationRouteData(NotificationType.FORWARD_SERVICE_JOIN_CODE, "BP2024"))
        settle()
        // Routing opens the consent dialog again, this time for the code already joined, and it
        // shows the service's name.
        assertTrue(Screens.texts(shown<JoinForwardServiceDialog>()).contains("Blood pressure care"))
    }

    @Test
    fun anAuthorizationCodeHandsAFamilyMembersAppointmentToAnotherUser() {
        logIn(DEMO_MOBILE, DEMO_PASSWORD)
        // The first day after today that is a Monday, Wednesday or Friday; if today is Friday,
        // that is the next Monday.
        val day = generateSequence(LocalDate.now().plusDays(1)) { it.plusDays(1) }
            .first { it.dayOfWeek in setOf(DayOfWeek.MONDAY, DayOfWeek.WEDNESDAY, DayOfWeek.FRIDAY) }
        runBlocking {
            // The slot id is "op-01-" followed by the day in yyyyMMdd form. The booking is made
            // for a family member, identified by name, ID number, ID type and birthday.
            val booking = SetUpAppointmentRequest("op-01-" + day.format(DateTimeFormatter.BASIC_ISO_DATE), name = "Lin Xiao",
                personalId = "B223456782", personalIdType = "IDENTITY", birthday = "2015-04-01")
            // Booking goes straight through the API, and success must be true before Home is
            // opened.
            assertEquals(true, ApiHelper.HealthConsultingService.setUpAppointment(booking)?.success)
        }
        openHome()
        // The button of the first row in Home's appointment summary opens the appointment's result
        // page.
        homeView<RecyclerView>(R.id.appointmentSummaryList).descendants().first { it.id == R.id.button }.performClick()
        settle()
        assertEquals(R.id.appointmentResultFragment, destination())
        page<View>(R.id.transfer_button).performClick()
        settle()
        assertEquals(R.id.authorizationAgreementFragment, destination())
        // The authorization agreement needs its checkbox before its positive button returns to the
        // result page, which now shows the code.
        page<CheckBox>(R.id.checkbox).isChecked = true
        page<View>(R.id.positiveButton).performClick()
        settle()
        assertEquals(R.id.appointmentResultFragment, destination())
        val shownCode = page<TextView>(R.id.transfer_button).text.toString()
        // The code is the first run of six digits in the button text, and the whole text must
        // equal the format string filled with that code.
        val code = Regex("\\d{6}").find(shownCode)!!.value
        assertEquals(home.getString(R.string.appointment_transfer_auth_code, code), shownCode)
        // The first user's activity is torn down before the second user logs in; openHome then
        // assigns a new controller.
        controller.pause().stop().destroy()

        logIn(OTHER_MOBILE, OTHER_PASSWORD)
        openHome(OTHER_ID)
        // The second user reaches the authorization page from the card on Home.
        homeView<View>(R.id.authorizationCard).findViewById<View>(R.id.button).performClick()
        settle()
        assertEquals(R.id.authorizationFragment, destination())
        assertFalse(page<View>(R.id.confirmButton).isEnabled) // no code typed yet
        // a code that was not issued is refused with the stand-in's message
        page<EditText>(R.id.editText).setText(if (code == "000000") "000001" else "000000")
        page<View>(R.id.confirmButton).performClick()
        assertTrue(settle().contains("Authorization code invalid or expired"))
        // The refusal is shown in a dialog, which has to be confirmed before the right code can be
        // entered.
        confirmDialog()
        page<EditText>(R.id.editText).setText(code)
        page<View>(R.id.confirmButton).performClick()
        val success = settle()
        assertEquals(R.id.authorizationSuccessFragment, destination())
        assertTrue(success.toString(), success.contains(home.getString(R.string.success_authorization)))
        // The success page's button leads to the transferred appointment's result page for the
        // second user.
        page<View>(R.id.positiveButton).performClick()
        val appointment = settle()
        assertEquals(R.id.appointmentResultFragment, destination())
        assertTrue(appointment.toString(), appointment.containsAll(listOf("Lin Xiao", "Chen Wei")))
    }

    @Test
    fun recentLogins_fewerThanThreeArePaddedWithEmptyRows() {
        // This user has logged in only once, through openSetting.
        openSetting(OTHER_MOBILE, OTHER_PASSWORD, OTHER_ID)
        openRow(R.string.setting_recent_login_history)
        val times = page<RecyclerView>(R.id.loginHistoryList).descendants().filter { it.id == R.id.time }.map { (it as TextView).text.toString() }
        assertEquals(3, times.size)
        // The single real login is shown as a time of day, and the two missing rows are padded
        // with "--".
        assertTrue(times.toString(), times[0].matches(Regex("\\d\\d:\\d\\d:\\d\\d")) && times.drop(1) == listOf("--", "--"))
    }

    @Test
    fun refusals_bindingWithAWrongPasswordOrAnUnknownServiceCodeShowsTheServersMessage() {
        // Leaves the user on the verify-code page with the server's refusal shown.
        bindEmailWithAWrongPassword()
        assertEquals(R.id.bindVerifyCodeFragment, destination())
        // Routing an unknown join code moves the sub page to the care service page and shows the
        // server's message.
        NotificationRouter.handle(home, NotificationRouteData(NotificationType.FORWARD_SERVICE_JOIN_CODE, "XX0000"))
        assertTrue(settle().contains("No service with this join code"))
        assertEquals(R.id.forwardServiceFragment, destination())
        // the e-mail was not bound
        assertTrue(LoginFlowSupport.logIn("hao.wang@example.com", OTHER_PASSWORD) != LoginManager.LoginStatus.Success)
    }

    @Test
    fun bindVerifyCode_comingBackKeepsTheSentCodeAndShowsNoOldError() {
        val otp = bindEmailWithAWrongPassword()
        // The refusal dialog from the wrong password is dismissed before routing away.
        Screens.dialog()!!.dismiss()
        NotificationRouter.handle(home, NotificationRouteData(NotificationType.FORWARD_SERVICE_JOIN_CODE, "XX0000"))
        settle()
        // The join-code refusal dialog is dismissed if it is shown, so that the later null check
        // sees only dialogs raised on returning.
        Screens.dialog()?.dismiss()
        assertEquals(R.id.forwardServiceFragment, destination())
        // Back leaves the care service page and returns to the verify-code page kept on the back
        // stack.
        home.onBackPressedDispatcher.onBackPressed()
        settle()
        assertEquals(R.id.bindVerifyCodeFragment, destination())
        // no new code replaces the one sent, and the old refusal is not shown again
        assertEquals(otp, server.lastOtp("hao.wang@example.com"))
        assertEquals(null, Screens.dialog())
    }

    @Test
    fun theMenusLogOutConfirmReturnsToLoginAndTheNextStartAsksForLogin() {
        openSetting()
        // Logging out asks for confirmation with the logout confirm text.
        settingView<View>(R.id.logoutView).performClick()
        settle()
        assertTrue(Screens.texts(home).contains(home.getString(R.string.setting_logout_confirm)))
        confirmDialog()
        // Screens.follow() returns the activity started next, which must be the login screen.
        assertTrue(Screens.follow() is LoginActivity)
        AppProperty.initAppProperty() // what the next start reads back
        // Starting again from the launcher intent must also land on login, because the stored
        // state no longer holds a session.
        Screens.start(Screens.launcherIntent())
        assertTrue(Screens.follow() is LoginActivity)
        assertFalse(LoginManager.getInstance().isLogin())
    }

    companion object {
        /** The stand-in's user with a mobile number and no e-mail (data.json). */
        const val OTHER_MOBILE = "0922333444"
        const val OTHER_PASSWORD = "Care5678"
        /**
         * The ID number typed on Home's ID page when this user opens Home.
         */
        const val OTHER_ID = "H123456786"
    }
}
