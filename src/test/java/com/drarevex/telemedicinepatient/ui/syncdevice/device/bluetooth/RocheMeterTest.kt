/*
 * Robolectric tests that run the app's Bluetooth glucose-meter flows end to end. MeterJobs drives
 * login, screens and waits, and each test ends by reading what the server stored for the bound
 * device. serve scripts one meter session in the order the app makes its requests, so it is called
 * only after the meter has advertised to the adapter. MeterJobs holds the state all tests share
 * and is closed after each one.
 */
package com.drarevex.telemedicinepatient.ui.syncdevice.device.bluetooth

import android.content.Intent
import android.location.LocationManager
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.health.BloodGlucoseRecordType
import com.drarevex.telemedicinepatient.manager.health.MeasureCategoryCode
import com.drarevex.telemedicinepatient.manager.health.RossmaxManager
import com.drarevex.telemedicinepatient.manager.health.RocheManager
import com.drarevex.telemedicinepatient.network.model.request.MeasureData
import com.drarevex.telemedicinepatient.start.Screens
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport.click
import com.drarevex.telemedicinepatient.ui.syncdevice.device.DeviceFragment
import com.drarevex.telemedicinepatient.util.CalendarUtil
import com.quanoto.ble.BleScanEvent
import com.quanoto.ble.BleScanManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

/** Roche Guide/Instant meters (Glucose Profile), played by Robolectric's Bluetooth shadows, to the stand-in's stored uploads. */
@RunWith(RobolectricTestRunner::class)
class RocheMeterTest {

    /**
     * JUnit runs this after every test, passed or failed, so MeterJobs.close still runs when an
     * assertion throws midway.
     */
    @After
    fun stop() = MeterJobs.close()

    /**
     * Milliseconds are cleared so every time derived from now starts on a whole second, both the
     * readings handed to the meter and the times the assertions format.
     */
    private val now = Calendar.getInstance().apply { set(Calendar.MILLISECOND, 0) }
    /**
     * The clone is needed because Calendar.add changes the instance it is called on: without it,
     * hoursAgo(30) then hoursAgo(5) would leave now 35 hours back.
     */
    private fun hoursAgo(hours: Int) = (now.clone() as Calendar).apply { add(Calendar.HOUR_OF_DAY, -hours) }

    /** The meter's session: the app connects, reads model and serial, asks for the record count, then for the records. */
    private fun serve(meter: RocheMeter) {
        // Each wait holds the meter back until the app has taken that step, so no answer goes out
        // ahead of its request.
        MeterJobs.waitFor("the app to connect") { meter.connectionRequested() }
        meter.acceptConnection()
        MeterJobs.waitFor("the count request") { meter.lastRequest() == listOf(0x04, 0x01) }
        meter.answerCount()
        MeterJobs.waitFor("the records request") { meter.lastRequest() == listOf(0x01, 0x01) }
        meter.answerRecords()
    }

    @Test
    fun bindingARocheGuideStoresItsGlucoseRecordsUnderTheNewDevice() {
        MeterJobs.login()
        MeterJobs.startHome()
        // first throws if the list holds no entry named Guide.
        MeterJobs.openDeviceScreen(DeviceFragment.healthDeviceListOfBloodPressure.first { it.deviceName == "Guide" })
        val readings = listOf(hoursAgo(30) to 120, hoursAgo(5) to 98)
        val meter = RocheMeter("00:22:33:44:55:66", "925", "GD-0001", readings)

        click(MeterJobs.page(R.id.add_device_button))
        // Advertising only after the app has started scanning keeps the advertisement from going
        // out before anything listens.
        MeterJobs.waitFor("the scan") { meter.scanning().isNotEmpty() }
        meter.advertise(MeterJobs.adapter)
        serve(meter)
        MeterJobs.waitFor("the bound device") { MeterJobs.boundDevices().isNotEmpty() }

        val device = MeterJobs.boundDevices().single()
        assertEquals(listOf("Guide", "GD-0001", "00:22:33:44:55:66"), listOf(device.name, device.deviceSeqNo, device.MAC))
        // Binding and upload are separate steps, so the stored readings get their own wait.
        MeterJobs.waitFor("the upload") { MeterJobs.stored(device.uuid).isNotEmpty() }
        val stored = MeterJobs.stored(device.uuid)
        // Both readings, 30 and 5 hours old, go up in the meter's order, formatted the way the app
        // formats measure times.
        assertEquals(readings.map { CalendarUtil.getMeasureDate(it.first.time) }, stored.map { it["measureTime"] })
        assertEquals(listOf("120", "98"), stored.map { (it["attributes"] as Map<*, *>)[BloodGlucoseRecordType.OTHER.code] })
        assertEquals(setOf(MeasureCategoryCode.BLOOD_GLUCOSE.code), stored.map { it["measureCategory"] }.toSet())
        // the session is over: the meter disconnected and the app says so
        MeterJobs.waitFor("the end of the session") { !RocheManager.isConnected() && Screens.texts(MeterJobs.home).contains(MeterJobs.home.getString(R.string.health_data_sync_success)) }
    }

    @Test
    fun aLocationChangeSyncsABoundRocheFromItsLastSyncPastTheRefusedRossmaxSdkAndScansAgainAfterwards() {
        MeterJobs.login()
        val glucose = { c: Calendar -> MeasureData(mapOf(BloodGlucoseRecordType.OTHER.code to "100"), MeasureCategoryCode.BLOOD_GLUCOSE.code, CalendarUtil.getMeasureDate(c.time)) }
        // This Guide, bound before start, already has one reading stored at 20 hours ago.
        val uuid = MeterJobs.boundBefore("Guide", "00:22:33:44:55:77", "GD-0002", "0", glucose(hoursAgo(20)))
        MeterJobs.startHome()
        // the Rossmax SDK refused its licence at the start
        assertNull(RossmaxManager.instance.vuBleManager)
        val meter = RocheMeter("00:22:33:44:55:77", "925", "GD-0002", listOf(hoursAgo(30) to 130, hoursAgo(20) to 100, hoursAgo(2) to 140))

        // The location-providers broadcast is what starts the background scan here; no device
        // screen is opened.
        MeterJobs.app.sendBroadcast(Intent(LocationManager.PROVIDERS_CHANGED_ACTION))
        MeterJobs.waitFor("the background scan") { meter.scanning().isNotEmpty() }
        meter.advertise(MeterJobs.adapter)
        serve(meter)
        MeterJobs.waitFor("the upload") { MeterJobs.stored(uuid).size > 1 }

        // The meter holds readings at 30, 20 and 2 hours ago; the stored list is the seeded
        // 20-hour reading and the new 2-hour one, so the 30-hour reading is skipped and the
        // 20-hour one is not stored twice.
        assertEquals(listOf(hoursAgo(20), hoursAgo(2)).map { CalendarUtil.getMeasureDate(it.time) }, MeterJobs.stored(uuid).map { it["measureTime"] })
        // the meter disconnected; the background sync looks for it again
        MeterJobs.waitFor("the next scan") { meter.scanning().isNotEmpty() }
    }

    @Test
    fun aScanStartedAfterBluetoothIsTurnedOnScans() {
        MeterJobs.login()
        shadowOf(MeterJobs.adapter).setEnabled(false)
        // The scanner is built while the adapter is off and runs on Dispatchers.Unconfined, so
        // startScan's coroutine runs on the test thread up to its first suspension and its event
        // can be read right after.
        val scanner = BleScanManager(MeterJobs.app, CoroutineScope(Dispatchers.Unconfined))
        MeterJobs.startHome() // Bluetooth turned on

        scanner.startScan()
        assertTrue("${scanner.events.value}", scanner.events.value is BleScanEvent.ScanStarted)
        // stopScan ends the scan before MeterJobs.close runs.
        scanner.stopScan()
    }
}
