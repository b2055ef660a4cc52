/*
 * Runs the FORA meter sync end to end. A meter object holding records for each user is switched on
 * at a MAC address, and MeterJobs reports that address to the app's Bluetooth discovery. The
 * uploads are then read back from the API server by the bound device's uuid. A sync starts from
 * the device screen's add button, from opening the health diary card, from a broadcast that the
 * location providers changed, or from a direct uploadAllDeviceRecords call. MeterJobs.login must
 * come before boundBefore or startHome, since both need its server.
 */
package com.drarevex.telemedicinepatient.ui.syncdevice.device.bluetooth

import android.content.Intent
import android.location.LocationManager
import android.view.View
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.health.BloodPressureRecordType
import com.drarevex.telemedicinepatient.manager.health.BlueDeviceManager
import com.drarevex.telemedicinepatient.manager.health.DeviceRecordData
import com.drarevex.telemedicinepatient.manager.health.MeasureCategoryCode
import com.drarevex.telemedicinepatient.manager.health.model.BleDeviceConnectState
import com.drarevex.telemedicinepatient.manager.health.uploadAllDeviceRecords
import com.drarevex.telemedicinepatient.network.model.request.MeasureData
import com.drarevex.telemedicinepatient.start.Screens
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport.click
import com.drarevex.telemedicinepatient.ui.syncdevice.device.DeviceFragment
import com.drarevex.telemedicinepatient.ui.syncdevice.device.bluetooth.MeterJobs.home
import com.drarevex.telemedicinepatient.ui.webview.WebViewFragment
import com.drarevex.telemedicinepatient.util.CalendarUtil
import com.taidoc.pclinklibrary.constant.PCLinkLibraryEnum.User
import com.taidoc.pclinklibrary.meter.AbstractMeter
import com.taidoc.pclinklibrary.meter.TD8255
import com.taidoc.pclinklibrary.meter.record.BloodPressureRecord
import com.taidoc.pclinklibrary.meter.record.SpO2Record
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.Duration
import java.time.Instant
import java.util.Date

/** FORA meters, played by the PCLink stand-in, from the device screen or a background trigger to the stand-in's stored uploads. */
@RunWith(RobolectricTestRunner::class)
class ForaMeterTest {

    @After
    fun stop() = MeterJobs.close()

    /**
     * Fixed once per test, so record dates and expected measure times are built from the same
     * instant and compare equal.
     */
    private val now = Instant.now()
    private fun daysAgo(days: Long) = Date.from(now.minus(Duration.ofDays(days)))
    private fun times(records: List<Map<String, Any?>>) = records.map { it["measureTime"] }

    @Test
    fun bindingAForaD40StoresTheChosenUsersRecordsUnderTheNewDevice() {
        MeterJobs.login()
        MeterJobs.startHome()
        MeterJobs.openDeviceScreen(DeviceFragment.healthDeviceListOfBloodPressure.first { it.deviceName == "FORA D40" })
        // Three readings in memory: two for user 1 and one for user 2. The user picked on screen
        // decides which ones are uploaded.
        val meter = object : AbstractMeter("D40-0001") {}
            .addRecord(User.User1, BloodPressureRecord(daysAgo(3), 121, 81, 71))
            .addRecord(User.User1, BloodPressureRecord(daysAgo(2), 122, 82, 72))
            .addRecord(User.User2, BloodPressureRecord(daysAgo(1), 140, 90, 80))
            .switchOn("00:11:22:33:44:55")

        click(MeterJobs.page(R.id.add_device_button))
        // Picks meter user "1" in the dialog. When the row sits in an AdapterView, tap falls back
        // to an item click.
        MeterJobs.tap(MeterJobs.view(home.getString(R.string.health_device_user, "1")))
        // Must come after the add button, since discovered first waits for the app to start
        // discovery.
        MeterJobs.discovered("00:11:22:33:44:55", "FORA D40")
        MeterJobs.waitFor("the sync result") { Screens.texts(home).contains(home.getString(R.string.health_data_sync_success)) }

        val device = MeterJobs.boundDevices().single()
        assertEquals(listOf("FORA D40", "D40-0001", "1", "00:11:22:33:44:55"), listOf(device.name, device.deviceSeqNo, device.userSeq, device.MAC))
        // user 1's memory, oldest first, on the device's channel
        val stored = MeterJobs.stored(device.uuid)
        // Only user 1's two readings are expected, oldest first; user 2's reading from one day ago
        // is left out.
        assertEquals(listOf(CalendarUtil.getMeasureDate(daysAgo(3)), CalendarUtil.getMeasureDate(daysAgo(2))), times(stored))
        // The first reading, 121/81/71, is stored as strings under the systolic, diastolic and
        // pulse codes.
        assertEquals(mapOf(BloodPressureRecordType.SYSTOLIC.code to "121", BloodPressureRecordType.DIASTOLIC.code to "81", BloodPressureRecordType.PULSE.code to "71"), stored[0]["attributes"])
        assertEquals(setOf("APPDevice" to MeasureCategoryCode.BLOOD_PRESSURE.code), stored.map { it["channel"] to it["measureCategory"] }.toSet())
        // The meter's clock must have been set within the last minute, so the sync writes the
        // current time to the meter.
        assertTrue(meter.systemClock!!.time > now.toEpochMilli() - 60_000)
        // the list on the screen shows the new device
        MeterJobs.waitFor("the bound list") { MeterJobs.page<View>(R.id.device_bind_set).isShown }
    }

    @Test
    fun theHealthDiaryPageSyncsABoundMeterFromItsLastSync() {
        MeterJobs.login()
        val bp = { date: Date -> MeasureData(mapOf(BloodPressureRecordType.SYSTOLIC.code to "120"), MeasureCategoryCode.BLOOD_PRESSURE.code, CalendarUtil.getMeasureDate(date)) }
        // Bound for meter user "2", with one upload dated two days ago that serves as its last
        // sync.
        val uuid = MeterJobs.boundBefore("FORA D40", "00:11:22:33:44:66", "D40-0002", "2", bp(daysAgo(2)))
        // User 2 has readings from three, two and one day ago. User 1's reading from one day ago
        // must not be uploaded.
        object : AbstractMeter("D40-0002") {}
            .addRecord(User.User2, BloodPressureRecord(daysAgo(3), 121, 81, 71))
            .addRecord(User.User2, BloodPressureRecord(daysAgo(2), 122, 82, 72))
            .addRecord(User.User2, BloodPressureRecord(daysAgo(1), 123, 83, 73))
            .addRecord(User.User1, BloodPressureRecord(daysAgo(1), 150, 95, 90))
            .switchOn("00:11:22:33:44:66")
        MeterJobs.startHome()

        // Here it is opening the health diary page, not the device screen, that starts the
        // background sync.
        click(home.findViewById(R.id.healthDiaryCard))
        MeterJobs.settle()
        check(MeterJobs.subPage() is WebViewFragment)
        MeterJobs.discovered("00:11:22:33:44:66", "FORA D40")
        MeterJobs.waitFor("the background upload") { MeterJobs.stored(uuid).size == 2 }

        // The longer settle lets any extra upload land before the exact list is checked.
        MeterJobs.settle(3_000)
        // The readings from three and two days ago are not sent again. Only the one-day reading is
        // added, behind the earlier upload, and its systolic value is 123.
        assertEquals(listOf(CalendarUtil.getMeasureDate(daysAgo(2)), CalendarUtil.getMeasureDate(daysAgo(1))), times(MeterJobs.stored(uuid)))
        assertEquals("123", (MeterJobs.stored(uuid)[1]["attributes"] as Map<*, *>)[BloodPressureRecordType.SYSTOLIC.code])
    }

    @Test
    fun aLocationChangeSyncsTheLastValidReadingOfAForaO2OnceItsReadingsRunOut() {
        MeterJobs.login()
        // The O2 meter is bound with an empty user sequence.
        val uuid = MeterJobs.boundBefore("FORA O2", "00:11:22:33:44:77", "O2-0001", "")
        // Two valid readings, then a zeroed one, so 98/72 is the last valid reading.
        TD8255("O2-0001")
            .addRecord(User.CurrentUser, SpO2Record(daysAgo(0), 97, 70))
            .addRecord(User.CurrentUser, SpO2Record(daysAgo(0), 98, 72))
            .addRecord(User.CurrentUser, SpO2Record(daysAgo(0), 0, 0))
            .switchOn("00:11:22:33:44:77")
        MeterJobs.startHome()

        // Only a location-providers change triggers this sync; nothing on screen is opened.
        MeterJobs.app.sendBroadcast(Intent(LocationManager.PROVIDERS_CHANGED_ACTION))
        MeterJobs.settle(1_500)
        MeterJobs.discovered("00:11:22:33:44:77", "FORA O2")
        MeterJobs.waitFor("the oximeter's upload") { MeterJobs.stored(uuid).isNotEmpty() }

        MeterJobs.settle(3_000)
        val stored = MeterJobs.stored(uuid).single()
        assertEquals(MeasureCategoryCode.BLOOD_OXYGEN.code, stored["measureCategory"])
        // Values in map order, 98 then 72, come from the second reading; the first reading, 97/70,
        // is not uploaded.
        assertEquals(listOf("98", "72"), (stored["attributes"] as Map<*, *>).values.toList())
    }

    @Test
    fun uploadingSeveralUsersReportsALaterUsersFailureAndNoUsersAsDone() = runBlocking {
        MeterJobs.login()
        MeterJobs.startHome()
        // user 1 has nothing new; user 2's records go to a device the server does not know
        val users = listOf(DeviceRecordData("FORA D40", "D40-none", "1"),
            DeviceRecordData("FORA D40", "D40-none", "2", User.User2, records = listOf(BloodPressureRecord(daysAgo(1), 120, 80, 70))))
        // User 1 has nothing new, and user 2's serial is unknown to the server. The result is
        // FailToUpload even though the failing user comes second.
        assertTrue(BlueDeviceManager.instance.uploadAllDeviceRecords(this, users, listOf()) is BleDeviceConnectState.FailToUpload)
        // An empty user list yields Success.
        assertEquals(BleDeviceConnectState.Success, BlueDeviceManager.instance.uploadAllDeviceRecords(this, listOf(), listOf()))
    }
}
