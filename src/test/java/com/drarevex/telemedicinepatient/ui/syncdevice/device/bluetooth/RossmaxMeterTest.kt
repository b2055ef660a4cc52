/*
 * Robolectric tests for the RossmaxManager bind and sync paths while its SDK is refused, so
 * vuBleManager stays null and no scan reaches a meter. Each test instead calls the manager's
 * listener classes directly, in the order the SDK would: a scan result, connection ready, then
 * history data, each from a fresh listener instance of RossmaxManager.instance. Readings are
 * VUBloodPressure objects whose last argument picks the meter user, and each test checks the
 * systolics MeterJobs.stored holds per bound entry.
 */
package com.drarevex.telemedicinepatient.ui.syncdevice.device.bluetooth

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.health.BloodPressureRecordType
import com.drarevex.telemedicinepatient.manager.health.MeasureCategoryCode
import com.drarevex.telemedicinepatient.manager.health.RossmaxManager
import com.drarevex.telemedicinepatient.manager.health.model.RossmaxType
import com.drarevex.telemedicinepatient.network.model.request.MeasureData
import com.drarevex.telemedicinepatient.start.Screens
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport.click
import com.drarevex.telemedicinepatient.ui.syncdevice.device.DeviceFragment
import com.drarevex.telemedicinepatient.ui.syncdevice.device.bluetooth.MeterJobs.home
import com.drarevex.telemedicinepatient.util.CalendarUtil
import com.lormetro.vuioht.VUBleDevice
import com.lormetro.vuioht.model.device_data.VUBloodPressure
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.Duration
import java.time.Instant
import java.util.Date

/**
 * Rossmax meters. The VUIoHT SDK's licence check stays in force: the app starts with the SDK refused. What lies
 * behind the check begins behind it: the test hands the app's SDK listeners what the SDK would after a scan.
 */
@RunWith(RobolectricTestRunner::class)
class RossmaxMeterTest {

    @After
    fun stop() = MeterJobs.close()

    /**
     * Truncated to whole seconds so the Dates built from it carry no sub-second part into the
     * stored measure times.
     */
    private val now = Instant.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS)
    /**
     * Returns a Date because VUBloodPressure and CalendarUtil.getMeasureDate are both given Dates
     * here.
     */
    private fun hoursAgo(hours: Long) = Date.from(now.minus(Duration.ofHours(hours)))
    /**
     * Only the MAC and name are set; the app's listeners are handed this object as the scanned
     * meter.
     */
    private fun meter(mac: String, name: String) = VUBleDevice().apply { macAddress = mac; this.name = name }
    /**
     * Systolic attribute of each stored record, in stored order; values from VUBloodPressure come
     * back as Double text such as 118.0, seeded ones as given.
     */
    private fun systolics(uuid: String) = MeterJobs.stored(uuid).map { (it["attributes"] as Map<*, *>)[BloodPressureRecordType.SYSTOLIC.code] }

    @Test
    fun bindingARossmaxX5FromTheDeviceScreenWithTheLicenceRefusedThenBehindTheCheckStoresItsHistory() {
        MeterJobs.login()
        MeterJobs.startHome()
        // The catalogue entry must match both the X5 type and its name.
        MeterJobs.openDeviceScreen(DeviceFragment.healthDeviceListOfBloodPressure.first { it.deviceType == RossmaxType.ROSSMAX_X5 && it.deviceName == RossmaxType.ROSSMAX_X5.deviceName })

        click(MeterJobs.page(R.id.add_device_button))
        // Picks meter user 1 on screen, matching the 1 passed to BindScanCallback below.
        MeterJobs.tap(MeterJobs.view(home.getString(R.string.health_device_user, "1")))
        // the refused SDK scans nothing: the app waits for a meter, and nothing is bound
        assertNull(RossmaxManager.instance.vuBleManager)
        assertTrue(Screens.dialog()!!.isShowing)
        assertTrue(MeterJobs.boundDevices().isEmpty())

        // behind the check: the scan finds an X5, the session gets ready, the meter hands over its history
        val rossmax = RossmaxManager.instance
        val x5 = meter("00:33:44:55:66:77", "RM_BPM")
        // Same order as a bind run: the scan result, a settle, then connection ready.
        rossmax.BindScanCallback(RossmaxType.ROSSMAX_X5, "1").onScanResult(x5)
        // Lets the app finish handling the scan result before the connection callback arrives.
        MeterJobs.settle(500)
        rossmax.BindConnectListener().onConnectionReady(x5)
        // The device is bound on connection, before any history arrives.
        MeterJobs.waitFor("the bound device") { MeterJobs.boundDevices().isNotEmpty() }
        rossmax.BindMeasurementListener().onHistoryDataReceive(x5, listOf(
            VUBloodPressure(hoursAgo(30), 118.0, 78.0, 66, 1), VUBloodPressure(hoursAgo(3), 125.0, 85.0, 70, 1)), VUBloodPressure::class.java)

        val device = MeterJobs.boundDevices().single()
        // userSeq holds the user chosen on screen; the serial is not checked here.
        assertEquals(listOf(RossmaxType.ROSSMAX_X5.deviceName, "1", "00:33:44:55:66:77"), listOf(device.name, device.userSeq, device.MAC))
        MeterJobs.waitFor("the sync result") { Screens.texts(home).contains(home.getString(R.string.health_data_sync_success)) }
        // Both readings, 30 and 3 hours old, are stored in that order.
        assertEquals(listOf(hoursAgo(30), hoursAgo(3)).map { CalendarUtil.getMeasureDate(it) }, MeterJobs.stored(device.uuid).map { it["measureTime"] })
        assertEquals(listOf("118.0", "125.0"), systolics(device.uuid))
    }

    @Test
    fun aSyncBehindTheCheckUploadsEachUsersNewHistoryUnderItsOwnEntry() {
        MeterJobs.login()
        val bp = { date: Date -> MeasureData(mapOf(BloodPressureRecordType.SYSTOLIC.code to "120"), MeasureCategoryCode.BLOOD_PRESSURE.code, CalendarUtil.getMeasureDate(date)) }
        // Two entries share one MAC, one per meter user; only user 1 has a reading stored, at 10
        // hours ago.
        val user1 = MeterJobs.boundBefore(RossmaxType.ROSSMAX_X5.deviceName, "00:33:44:55:66:88", "", "1", bp(hoursAgo(10)))
        val user2 = MeterJobs.boundBefore(RossmaxType.ROSSMAX_X5.deviceName, "00:33:44:55:66:88", "", "2")
        MeterJobs.startHome()

        val rossmax = RossmaxManager.instance
        rossmax.startDiscovery()
        val x5 = meter("00:33:44:55:66:88", "RM_BPM")
        rossmax.SyncScanCallback().onScanResult(x5)
        rossmax.SyncConnectListener().onConnectionReady(x5)
        // The last argument routes each reading: two for user 1 at 20 and 2 hours ago, one for
        // user 2 at 20 hours ago.
        rossmax.SyncMeasurementListener().onHistoryDataReceive(x5, listOf(
            VUBloodPressure(hoursAgo(20), 110.0, 70.0, 60, 1), VUBloodPressure(hoursAgo(2), 131.0, 81.0, 61, 1),
            VUBloodPressure(hoursAgo(20), 142.0, 92.0, 62, 2)), VUBloodPressure::class.java)
        // Both conditions are needed: user 1 already holds its seeded reading, so its wait is for
        // a second one.
        MeterJobs.waitFor("both users' uploads") { MeterJobs.stored(user2).isNotEmpty() && MeterJobs.stored(user1).size > 1 }

        // user 1 from the last sync on, user 2 from the start; each under its own entry
        assertEquals(listOf("120", "131.0"), systolics(user1))
        assertEquals(listOf("142.0"), systolics(user2))
    }

    @Test
    fun theSyncScanWindowEndingWhileHistoryIsReadStillUploadsIt() {
        MeterJobs.login()
        val user1 = MeterJobs.boundBefore(RossmaxType.ROSSMAX_X5.deviceName, "00:33:44:55:66:99", "", "1")
        MeterJobs.startHome()

        val rossmax = RossmaxManager.instance
        rossmax.startDiscovery()
        val x5 = meter("00:33:44:55:66:99", "RM_BPM")
        // The callback is kept so its onScanFinish can be called after the history has arrived.
        val scan = rossmax.SyncScanCallback()
        scan.onScanResult(x5)
        rossmax.SyncConnectListener().onConnectionReady(x5)
        rossmax.SyncMeasurementListener().onHistoryDataReceive(x5, listOf(VUBloodPressure(hoursAgo(2), 133.0, 83.0, 63, 1)), VUBloodPressure::class.java)
        // The scan window closes only after the history was handed over, and the upload must still
        // follow.
        scan.onScanFinish()
        MeterJobs.waitFor("the upload") { MeterJobs.stored(user1).isNotEmpty() }

        assertEquals(listOf("133.0"), systolics(user1))
    }
}
