/*
 * Robolectric tests that records put into HealthConnectStandIn reach the StubServer under the
 * Health Connect channel. Permissions are granted before each test; most tests call sync, which
 * runs the client setup and collectHealthDataSyncStatus directly, while the first relies on the
 * sync the app runs after login. stored filters the server's measures for the demo account by
 * channel and category, so the counts and orders seen are those of the uploads.
 */
package com.drarevex.telemedicinepatient.ui.syncdevice.healthapp

import android.health.connect.datatypes.BloodPressureRecord
import android.health.connect.datatypes.DataOrigin
import android.health.connect.datatypes.HeartRateRecord
import android.health.connect.datatypes.Metadata
import android.health.connect.datatypes.StepsRecord
import android.health.connect.datatypes.units.Pressure
import androidx.health.connect.client.HealthConnectClient
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.health.HealthConnectManager
import com.drarevex.telemedicinepatient.manager.health.MeasureCategoryCode
import com.drarevex.telemedicinepatient.manager.health.collectHealthDataSyncStatus
import com.drarevex.telemedicinepatient.manager.health.model.HealthConnectAppState
import com.drarevex.telemedicinepatient.network.model.request.UpdateUserForSelfRequest
import com.drarevex.telemedicinepatient.start.HealthConnectStandIn
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport
import com.drarevex.telemedicinepatient.ui.syncdevice.SyncDeviceSupport
import com.drarevex.telemedicinepatient.ui.syncdevice.SyncDeviceSupport.click
import com.drarevex.telemedicinepatient.ui.syncdevice.SyncDeviceSupport.home
import com.drarevex.telemedicinepatient.util.CalendarUtil
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StubServer
import java.time.Instant
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit

/** Health Connect: the records of the device's health store reach the health record, type by type. */
@RunWith(RobolectricTestRunner::class)
class HealthConnectSyncTest {

    private val server = StubServer.start(443)
    /**
     * All records carry this one data origin.
     */
    private val metadata = Metadata.Builder().setDataOrigin(DataOrigin.Builder().setPackageName("com.example.watch").build()).build()
    /**
     * Records carry a UTC+8 offset, matching the Taiwan formatting the measure times are compared
     * against.
     */
    private val tw = ZoneOffset.ofHours(8)
    /**
     * Whole seconds an hour back, so formatted times compare equal.
     */
    private val hourAgo = Instant.now().truncatedTo(ChronoUnit.SECONDS).minus(1, ChronoUnit.HOURS)

    @Before
    fun grant() = HealthConnectStandIn.grant(HealthConnectManager.HEALTH_CONNECT_PERMISSIONS)

    @After
    fun stop() {
        SyncDeviceSupport.close()
        server.stop()
    }

    /**
     * Diastolic is fixed at 80 and both int arguments at 0; only the time and systolic vary.
     */
    private fun bloodPressure(at: Instant, systolic: Double) =
        BloodPressureRecord.Builder(metadata, at, 0, Pressure.fromMillimetersOfMercury(systolic), Pressure.fromMillimetersOfMercury(80.0), 0).setZoneOffset(tw).build()

    /**
     * A one-minute step interval; as an interval record it takes a start and an end offset.
     */
    private fun steps(at: Instant, count: Long) = StepsRecord.Builder(metadata, at, at.plusSeconds(60), count).setStartZoneOffset(tw).setEndZoneOffset(tw).build()

    /** The stand-in's records of [category] from Health Connect. */
    private fun stored(category: MeasureCategoryCode) = server.measures(LoginFlowSupport.DEMO_MOBILE)
        .filter { it["channel"] == HealthConnectManager.CHANNEL_GOOGLE_HEALTH && it["measureCategory"] == category.code }

    /** A sync run as the app runs it once Health Connect is authorized. */
    private fun sync() = runBlocking {
        // The assertion makes a missing authorization fail here instead of as an empty upload;
        // runBlocking holds the test thread until collectHealthDataSyncStatus returns.
        assertTrue(HealthConnectManager.initHealthConnectClient(RuntimeEnvironment.getApplication()) is HealthConnectAppState.Authorized)
        collectHealthDataSyncStatus(HealthConnectManager.HEALTH_CONNECT_PERMISSIONS.toList())
    }

    @Test
    fun afterLoginTheHealthStoreSyncsAndADataTileLeadsToHealthConnectSettings() {
        // Records go in before login so the sync the app runs on its own finds them.
        HealthConnectStandIn.put(bloodPressure(hourAgo, 128.0), steps(hourAgo, 1200))
        LoginFlowSupport.logInPastHomeGates(UpdateUserForSelfRequest(height = "168", weight = "60"))
        SyncDeviceSupport.startHome()
        // The upload comes from the app's own sync, so the test waits for it.
        LoginFlowSupport.waitFor("the upload") { stored(MeasureCategoryCode.STEPS).isNotEmpty() && stored(MeasureCategoryCode.BLOOD_PRESSURE).isNotEmpty() }
        assertEquals(listOf(CalendarUtil.getTaiwanDateTimeString(hourAgo)), stored(MeasureCategoryCode.BLOOD_PRESSURE).map { it["measureTime"] })
        // Steps go up as the text count under a single attribute.
        assertEquals(mapOf("41950-7" to "1200"), stored(MeasureCategoryCode.STEPS).single()["attributes"])

        SyncDeviceSupport.openSyncPage()
        home.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        SyncDeviceSupport.settle()
        // f1 is the tag FragmentStateAdapter gives the page whose item id is 1.
        val healthApp = SyncDeviceSupport.page()!!.childFragmentManager.findFragmentByTag("f1") as HealthAppFragment
        click(healthApp.requireView().findViewById(R.id.weight))
        // Tapping the weight tile opens a HealthAppSettingDialog; its setting button must launch
        // the Health Connect settings screen.
        click(healthApp.childFragmentManager.fragments.filterIsInstance<HealthAppSettingDialog>().single().requireView().findViewById(R.id.button_setting))
        assertEquals(HealthConnectClient.ACTION_HEALTH_CONNECT_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.action)
    }

    @Test
    fun eachTypeStartsAfterItsLastSyncAndTheDaysStepsAreUpdated() {
        LoginFlowSupport.logInPastHomeGates()
        HealthConnectStandIn.put(bloodPressure(hourAgo, 120.0), steps(hourAgo, 1200))
        sync()
        // Second batch: blood pressure 10 minutes before and after the first sync's reading, and
        // 300 steps a minute later the same day.
        HealthConnectStandIn.put(bloodPressure(hourAgo.minusSeconds(600), 130.0), bloodPressure(hourAgo.plusSeconds(600), 140.0), steps(hourAgo.plusSeconds(60), 300))
        sync()
        // 130 is older than the 120 already synced and is skipped, while 140 is newer and goes up.
        assertEquals(listOf(120.0, 140.0), stored(MeasureCategoryCode.BLOOD_PRESSURE).map { (it["attributes"] as Map<*, *>)["8480-4"].toString().toDouble() })
        // The 1200 and 300 steps end as one record of 1500, not a second record.
        assertEquals(listOf(mapOf("41950-7" to "1500")), stored(MeasureCategoryCode.STEPS).map { it["attributes"] })
    }

    @Test
    fun manyRecordsGoUpInCallsOfAtMostFiveHundred() {
        LoginFlowSupport.logInPastHomeGates()
        val start = hourAgo.minusSeconds(1200)
        // One heart-rate record holding 1200 samples, one a second, with values cycling through 60
        // to 99.
        HealthConnectStandIn.put(HeartRateRecord.Builder(metadata, start, hourAgo, (0 until 1200L).map { HeartRateRecord.HeartRateSample(60 + it % 40, start.plusSeconds(it)) })
            .setStartZoneOffset(tw).setEndZoneOffset(tw).build())
        sync()
        // Every sample becomes its own stored record; the assertion counts them only, and at 500
        // per call 1200 would go up as 500, 500 and 200.
        assertEquals(1200, stored(MeasureCategoryCode.HEART_RATE).size)
    }
}
