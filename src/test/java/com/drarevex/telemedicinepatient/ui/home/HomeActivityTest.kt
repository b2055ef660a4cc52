package com.drarevex.telemedicinepatient.ui.home

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.navigation.fragment.NavHostFragment
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.network.ApiHelper
import com.drarevex.telemedicinepatient.network.model.request.LoginRequest
import com.drarevex.telemedicinepatient.network.model.request.SetUpAppointmentRequest
import com.drarevex.telemedicinepatient.start.Screens
import com.drarevex.telemedicinepatient.util.FSecretKeyFactory
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import server.StubServer
import java.time.DayOfWeek
import java.time.Duration
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/** The logged-in start: HomeActivity's gate chain, then the tabs with the stand-in's data. */
@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    private lateinit var home: HomeActivity

    /** Runs the looper; the clock moves on so the app's click debounce takes the next click. */
    private fun settle(): List<String> {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        Screens.settle(2_000)
        return Screens.texts(home)
    }

    private fun <T : View> page(id: Int): T =
        (home.supportFragmentManager.findFragmentById(R.id.nav_host_home_sub) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!.requireView().findViewById(id)

    @Test
    fun afterLoginTheGatesLeadToTheHomeTabWithTheUsersDataAndTheTabsSwitch() {
        val server = StubServer.start(443)
        try {
            runBlocking {
                val password = FSecretKeyFactory.pbkdf2("Demo1234", "0912345678")
                val login = LoginManager.getInstance().login(LoginRequest("886", password, "0912345678", "", true), LoginManager.LoginSituationType.LOGIN_MANUAL)
                assertEquals(LoginManager.LoginStatus.Success, login)
                // dr-01's Monday/Wednesday/Friday session, on the next such day
                val day = generateSequence(LocalDate.now().plusDays(1)) { it.plusDays(1) }
                    .first { it.dayOfWeek in setOf(DayOfWeek.MONDAY, DayOfWeek.WEDNESDAY, DayOfWeek.FRIDAY) }
                val booked = ApiHelper.HealthConsultingService.setUpAppointment(SetUpAppointmentRequest("op-01-" + day.format(DateTimeFormatter.BASIC_ISO_DATE)))
                assertEquals(true, booked?.success)
            }
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
            val controller = Robolectric.buildActivity(HomeActivity::class.java, Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java))
            home = controller.setup().get()

            // the stand-in's announcement, over the pending agreement
            assertTrue(settle().contains("Video visits on weekends"))
            Screens.dialog()!!.dismiss()
            assertEquals(home.getString(R.string.label_agreement), home.getCurrentDirection())
            page<CheckBox>(R.id.checkbox).isChecked = true
            page<View>(R.id.button).performClick()
            settle()
            // the profile lacks an ID number
            assertEquals(home.getString(R.string.label_update_profile), home.getCurrentDirection())
            page<View>(R.id.identification).findViewById<EditText>(R.id.number).setText("A123456789")
            page<View>(R.id.finish_button).performClick()
            val homeTab = settle()
            assertEquals(home.getString(R.string.label_placeholder), home.getCurrentDirection())
            assertTrue(homeTab.toString(), homeTab.contains(home.getString(R.string.all_appointment_amount, 1)) && "Chen Wei" in homeTab.toString())

            home.binding.navView.selectedItemId = R.id.navigation_setting
            val setting = settle()
            assertTrue(setting.toString(), setting.containsAll(listOf("Mei", "A123456789", home.getString(R.string.setting_family_card))))
            // its observers of the process-wide events go with it, as on a device
            controller.pause().stop().destroy()
        } finally {
            server.stop()
        }
    }
}
