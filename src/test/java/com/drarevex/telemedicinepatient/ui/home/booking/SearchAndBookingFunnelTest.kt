/*
 * Drives the Outpatient and Consult search-and-booking screens end to end through BookingSupport,
 * against a StubServer started on port 443 before each test. Each test begins logged in on
 * HomeActivity, then chooses a tab and a search type, clicks through result lists, schedules and
 * info sheets, and reads the texts of the page or dialog on top. Expected texts are either
 * catalogue values the server answers with or the app's own string resources, formatted through
 * str. Back is pressed once per page opened before the next search type or tab is chosen.
 */
package com.drarevex.telemedicinepatient.ui.home.booking

import android.widget.RadioGroup
import android.widget.TextView
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.ui.home.appointmentCreate.AppointmentProfileFragment
import com.drarevex.telemedicinepatient.ui.webview.WebViewFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StubServer
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAdjusters

/** The search and booking funnel (Outpatient and Consult tabs) against the API stand-in's catalogue. */
@RunWith(RobolectricTestRunner::class)
class SearchAndBookingFunnelTest {
    /**
     * Created anew in up() for every test and stopped in down(), so no server outlives a test.
     */
    private lateinit var server: StubServer
    private val app = BookingSupport()
    /**
     * Formats through the running HomeActivity, so it works only after app.start(); the spread
     * passes args on as varargs, e.g. str(R.string.consult_plan_price, 300).
     */
    private fun str(id: Int, vararg args: Any) = app.home.getString(id, *args)

    /**
     * The server must be up before app.start(), which logs in and opens HomeActivity through the
     * app's own network calls.
     */
    @Before fun up() { server = StubServer.start(443); app.start() }
    /**
     * runCatching lets a test that failed before the activity came up, leaving the controller
     * unset, still stop the server and free port 443 for the next test.
     */
    @After fun down() { runCatching { app.finish() }; server.stop() }

    @Test
    fun hospitalsAndInstitutionsAreFoundByNameAndANameWithoutMatchShowsTheEmptyView() {
        app.tab(R.id.navigation_outpatient)
        app.click(R.id.searchByCompany)
        // type only sets the text and sends no search action, so what shows is the suggestion
        // list, not the results.
        app.type(R.id.searchBar, "River")
        assertTrue(app.texts().toString(), "Riverside Hospital" in app.texts())
        app.clickText("Riverside Hospital") // the suggestion
        val found = app.texts()
        assertTrue(found.toString(), found.containsAll(listOf("Riverside Hospital", str(R.string.vhc_accept))))
        // The empty message must be absent while a match is listed.
        assertFalse(str(R.string.empty_message_hospital) in found)
        app.click(R.id.vhcGuideButton)
        // The guide button opens a WebViewFragment on the sub navigation host; one back returns to
        // the results.
        assertTrue(app.page() is WebViewFragment)
        app.back()

        // The search action with a query nothing matches must swap the list for the hospital empty
        // message.
        app.search("zzz")
        val none = app.texts()
        assertTrue(none.toString(), str(R.string.empty_message_hospital) in none && "Riverside Hospital" !in none)

        app.back()
        app.tab(R.id.navigation_consult)
        app.click(R.id.searchByCompany)
        app.search("Green")
        assertTrue(app.texts().toString(), "Greenleaf Nutrition" in app.texts())
    }

    @Test
    fun doctorsAreSuggestedWithTheirHitCountAndTheScheduleButtonOpensTheDoctorsWeek() {
        app.tab(R.id.navigation_outpatient)
        app.click(R.id.searchByDoctor)
        app.type(R.id.searchBar, "Chen")
        // The suggestion carries the hit count, formatted here with 1 for a single matching
        // doctor.
        assertTrue(app.texts().toString(), app.texts().containsAll(listOf("Chen Wei", str(R.string.search_suggest_doctor_amount, 1))))
        app.clickText("Chen Wei")
        assertTrue(app.texts().toString(), app.texts().containsAll(listOf("Chen Wei", "家醫科", "Riverside Hospital")))
        app.click(R.id.actionButton)
        // The schedule header joins hospital and department with " / ", and the current-week label
        // shows because the schedule opens on this week.
        assertTrue(app.texts().toString(), app.texts().containsAll(listOf("Riverside Hospital / 家醫科", str(R.string.current_week))))
    }

    @Test
    fun symptomAndDepartmentResultsListHospitalsWithTheirDepartmentsAndTheCityFilterNarrowsThem() {
        app.tab(R.id.navigation_outpatient)
        app.click(R.id.searchBySymptom)
        app.clickText("感冒發燒")
        val riverside = listOf("Riverside Hospital", "家醫科", "小兒科")
        assertTrue(app.texts().toString(), app.texts().containsAll(riverside))

        // The city filter row opens an alert dialog whose list pick() searches by each item's
        // toString.
        app.click(R.id.typeText) // the city filter row
        app.pick("臺北市")
        assertTrue(app.texts().toString(), app.texts().containsAll(riverside))
        app.click(R.id.typeText)
        app.pick("新北市")
        // A city with no matching hospital must hide the result and show the result page's empty
        // view text.
        assertTrue(app.texts().toString(), "Riverside Hospital" !in app.texts() && str(R.string.fragment_choose_result_emptyView_text) in app.texts())

        // Two backs close the result page and the symptom list, back to the search choices.
        app.back(2)
        app.click(R.id.searchByDepartment)
        app.clickText("內科")
        assertTrue(app.texts().toString(), app.texts().containsAll(listOf("Harbor Clinic", str(R.string.vhc_not_accept))))
    }

    @Test
    fun aHospitalShowsItsDepartmentsAndAnInstitutionItsPlans() {
        app.tab(R.id.navigation_outpatient)
        app.click(R.id.searchByCompany)
        app.search("River")
        app.click(R.id.checkDepartmentButton)
        assertTrue(app.texts().toString(), app.texts().containsAll(listOf("家醫科", "小兒科", "皮膚科")))

        app.back(2)
        app.tab(R.id.navigation_consult)
        app.click(R.id.searchByCompany)
        app.search("Green")
        app.click(R.id.checkDepartmentButton)
        // The plan card shows its price and duration, formatted with 300 and 15.
        assertTrue(app.texts().toString(), app.texts().containsAll(listOf("營養諮詢", str(R.string.consult_plan_price, 300), str(R.string.consult_plan_time, 15))))
    }

    @Test
    fun infoSheetsShowTheBriefContactMapDepartmentBriefAndDoctorIntro() {
        app.tab(R.id.navigation_outpatient)
        app.click(R.id.searchByCompany)
        app.search("River")
        app.click(R.id.checkInfoButton)
        assertTrue(app.texts().toString(), "General hospital with video outpatient services." in app.texts())
        app.clickText(str(R.string.company_contact))
        assertTrue(app.texts().toString(), app.texts().containsAll(listOf("1 River Rd, Zhongzheng District, Taipei", "02-2300-0001")))
        app.click(R.id.googleMapButton)
        // nextStartedActivity takes the intent the map button started; it must be a geo URI
        // carrying the contact address.
        val map = shadowOf(app.home).nextStartedActivity.data!!
        assertEquals("geo", map.scheme)
        assertTrue(map.toString(), "1 River Rd, Zhongzheng District, Taipei" in map.schemeSpecificPart)

        app.back(3)
        app.click(R.id.searchByDoctor)
        app.search("Chen")
        app.click(R.id.hospitalInfoButton)
        app.clickText(str(R.string.department_brief))
        // The department brief text comes from getBasicInfo.
        assertTrue(app.texts().toString(), "Family medicine" in app.texts()) // getBasicInfo's brief
        app.back()
        app.click(R.id.doctorInfoButton)
        assertTrue(app.texts().toString(), "Family physician, 12 years." in app.texts())
    }

    @Test
    fun aSlotOfTheWeekEnablesNextAndOpensTheAppointmentProfileForThatSession() {
        // next(MONDAY) never returns today, so on a Monday this is seven days ahead; it is
        // computed the same way as BookingSupport.monday so the expected ids match.
        val monday = LocalDate.now(ZoneId.of("Asia/Taipei")).with(TemporalAdjusters.next(DayOfWeek.MONDAY))
        // by time: the doctor's week, next Monday
        app.tab(R.id.navigation_outpatient)
        app.click(R.id.searchByDoctor)
        app.search("Chen")
        app.click(R.id.actionButton)
        // rightButton moves the schedule one week on; child 0 of dateGroup is that week's Monday.
        app.click(R.id.rightButton)
        app.press(app.view<RadioGroup>(R.id.dateGroup).getChildAt(0))
        assertTrue(app.texts().toString(), app.texts().containsAll(listOf("09:00 - 12:00", "Chen Wei")))
        // Next stays disabled until a session is selected.
        assertFalse(app.view<android.view.View>(R.id.confirmButton).isEnabled)
        app.click(R.id.selectButton)
        assertTrue(app.view<android.view.View>(R.id.confirmButton).isEnabled)
        app.click(R.id.confirmButton)
        // The profile receives the session id joined by "-" to the date in yyyyMMdd form.
        assertEquals("op-01-" + monday.format(DateTimeFormatter.BASIC_ISO_DATE), (app.page() as AppointmentProfileFragment).requireArguments().getString("outpatientId"))
        assertEquals(str(R.string.appointment_patient_self), app.view<TextView>(R.id.patient).text.toString())
        assertTrue(app.view<android.view.View>(R.id.positiveButton).isEnabled)
        // once the user has booked that session, a second visit no longer offers them
        app.book("op-01")
        app.back(3)
        app.toOutpatientSlot()
        assertEquals(str(R.string.appointment_patient_empty), app.view<TextView>(R.id.patient).text.toString())
        assertFalse(app.view<android.view.View>(R.id.positiveButton).isEnabled)

        // by doctor: a consult plan's sessions, next Monday
        app.back(3)
        app.tab(R.id.navigation_consult)
        app.click(R.id.searchByCompany)
        app.search("Green")
        app.click(R.id.checkDepartmentButton)
        // -1 picks the last shown view with that id, the plan's own button.
        app.click(R.id.button, -1) // the plan's
        app.click(R.id.rightButton)
        app.press(app.view<RadioGroup>(R.id.dateGroup).getChildAt(0))
        assertTrue(app.texts().toString(), app.texts().containsAll(listOf("Tsai Yu", "營養師", "10:00", "15:00")))
        app.clickText("15:00")
        app.click(R.id.confirmButton)
        val profile = app.page() as AppointmentProfileFragment
        assertEquals("op-07-" + monday.format(DateTimeFormatter.BASIC_ISO_DATE), profile.requireArguments().getString("outpatientId"))
        // The doctor type shown on the schedule is passed on as an argument too.
        assertEquals("營養師", profile.requireArguments().getString("doctorTypeName"))
    }
}
