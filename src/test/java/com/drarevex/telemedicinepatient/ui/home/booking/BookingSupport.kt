package com.drarevex.telemedicinepatient.ui.home.booking

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.net.Uri
import android.widget.RadioGroup
import java.io.File
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAdjusters
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.navigation.fragment.NavHostFragment
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.network.ApiHelper
import com.drarevex.telemedicinepatient.network.model.request.SetUpAppointmentRequest
import com.drarevex.telemedicinepatient.start.Screens
import com.drarevex.telemedicinepatient.ui.home.HomeActivity
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport.descendants
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/**
 * The start of the booking tests: the demo user logged in, the agreement signed and the ID number
 * given (through the app's own calls), HomeActivity up with the announcement closed.
 */
class BookingSupport {

    lateinit var controller: ActivityController<HomeActivity>
    val home: HomeActivity get() = controller.get()

    fun start(): BookingSupport {
        LoginFlowSupport.logInPastHomeGates()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        controller = Robolectric.buildActivity(HomeActivity::class.java, Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java)).setup()
        LoginFlowSupport.waitFor("the announcement") { Screens.dialog() != null }
        Screens.dialog()!!.dismiss()
        settle()
        return this
    }

    fun finish() = controller.pause().stop().destroy()

    /** Runs the looper; the clock moves on so the app's click debounce takes the next click. */
    fun settle(ms: Long = 1_500): List<String> {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        Screens.settle(ms)
        return Screens.texts(home)
    }

    /** What the page on top shows: the dialog's texts when one shows, else the sub page's. */
    fun texts(): List<String> = Screens.texts(dialog()?.window?.decorView ?: page().requireView())

    /** The dialog on top: the last shown one still showing (a closed dialog hands the top back to the one under it). */
    fun dialog(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }

    /** Runs the looper until [text] shows (in the dialog on top, else the activity). */
    fun waitForText(text: String): List<String> {
        LoginFlowSupport.waitFor("\"$text\" on screen, showing ${Screens.texts(home)}") { Screens.texts(home).any { text in it } }
        return settle(300)
    }

    /** An intent to the running HomeActivity (as the payment page's redirect or a notification sends it). */
    fun newIntent(intent: Intent) {
        controller.newIntent(intent)
        settle()
    }

    /** The system back [times] times. */
    fun back(times: Int = 1) = repeat(times) { home.onBackPressed(); settle() }

    fun tab(item: Int) {
        home.binding.navView.selectedItemId = item
        settle()
    }

    /** The fragment on top of the sub navigation host. */
    fun page(): Fragment =
        (home.supportFragmentManager.findFragmentById(R.id.nav_host_home_sub) as NavHostFragment).childFragmentManager.primaryNavigationFragment!!

    fun <T : View> view(id: Int): T = page().requireView().findViewById(id)

    /** Clicks the first shown view in [root] that shows [text], or the clickable view holding it. */
    fun clickText(text: String, root: View = top()) = press(root.descendants().last { it is TextView && it.isShown && it.text.toString() == text })

    /** Clicks the [nth] shown view [id] of the screen (or the dialog on top); -1 for the last. */
    fun click(id: Int, nth: Int = 0) = press(top().descendants().filter { it.id == id && it.isShown }.let { if (nth < 0) it.last() else it[nth] })

    /** Scrolls the lists on top to their ends (rows past the screen are not laid out). */
    fun scrollDown() {
        top().descendants().filterIsInstance<RecyclerView>().forEach { it.scrollToPosition((it.adapter?.itemCount ?: 1) - 1) }
        settle()
    }

    private fun top(): View = dialog()?.window?.decorView ?: home.window.decorView

    /** Clicks [view], the first clickable view inside it, or the clickable view that holds it. */
    fun press(view: View) {
        var v: View? = view.descendants().firstOrNull { it.hasOnClickListeners() } ?: view
        while (v != null && !v.hasOnClickListeners() && !v.isClickable) v = v.parent as? View
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        (v ?: view).performClick()
        settle()
    }

    /** Next Monday (Taipei), the day the booking tests book on. */
    val monday: LocalDate = LocalDate.now(ZoneId.of("Asia/Taipei")).with(TemporalAdjusters.next(DayOfWeek.MONDAY))

    /** Outpatient tab -> doctor search "Chen" -> his week -> next Monday's 09:00 session picked -> Next. */
    fun toOutpatientSlot() {
        tab(R.id.navigation_outpatient)
        click(R.id.searchByDoctor)
        search("Chen")
        click(R.id.actionButton)
        nextMonday()
        click(R.id.selectButton)
        click(R.id.confirmButton)
    }

    /** Consult tab -> "Green" -> its plan -> next Monday's 15:00 session (paid, 300) -> Next. */
    fun toConsultSlot() {
        tab(R.id.navigation_consult)
        click(R.id.searchByCompany)
        search("Green")
        click(R.id.checkDepartmentButton)
        click(R.id.button, -1)
        nextMonday()
        clickText("15:00")
        click(R.id.confirmButton)
    }

    /** Books the session [outpatientId] (e.g. "op-01") on next Monday through the app's own call; the appointment's id. */
    fun book(outpatientId: String): String = runBlocking {
        ApiHelper.HealthConsultingService.setUpAppointment(SetUpAppointmentRequest(outpatientId + "-" + monday.format(DateTimeFormatter.BASIC_ISO_DATE)))!!.data!!.appointmentId!!
    }

    /** The Outpatient (or Consult) tab's appointment records, then the [nth] one's detail page. */
    fun openAppointment(tab: Int = R.id.navigation_outpatient, nth: Int = 0) {
        tab(tab)
        click(R.id.appointmentRecord)
        click(R.id.detailButton, nth)
    }

    /** The schedule's next week, its Monday. */
    fun nextMonday() {
        click(R.id.rightButton)
        press(view<RadioGroup>(R.id.dateGroup).getChildAt(0))
    }

    /** Answers the file chooser the app started with [file]. */
    fun chooseFile(file: File) {
        val chooser = shadowOf(home).nextStartedActivityForResult
        shadowOf(home).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        settle()
    }

    /** Picks [text] in the list of the alert dialog on top. */
    fun pick(text: String) {
        val list = (dialog() as androidx.appcompat.app.AlertDialog).listView
        val index = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == text }
        list.performItemClick(list.getChildAt(index), index, list.adapter.getItemId(index))
        settle()
    }

    /** Types [query] into the screen's search bar and sends the keyboard's search action. */
    fun search(query: String) {
        val field = view<View>(R.id.searchBar).descendants().filterIsInstance<EditText>().first()
        field.setText(query)
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        settle()
    }

    fun type(id: Int, text: String) {
        view<View>(id).descendants().filterIsInstance<EditText>().first().setText(text)
        settle()
    }
}
