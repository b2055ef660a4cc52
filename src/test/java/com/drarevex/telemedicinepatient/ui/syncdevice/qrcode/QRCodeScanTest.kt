/*
 * Robolectric tests for the QR tab of the sync page against a StubServer: before each test the app
 * logs in, opens the sync page and selects its third tab. scan hands a QrFrame straight to the
 * scan fragment's image processor and returns the texts then shown, and stored reads every measure
 * the server holds for the demo account. The cases cover a JSON code, the text-line form with its
 * range and date checks, a padded frame and a repeat within five seconds.
 */
package com.drarevex.telemedicinepatient.ui.syncdevice.qrcode

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.start.Screens
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport
import com.drarevex.telemedicinepatient.ui.syncdevice.SyncDeviceSupport
import com.drarevex.telemedicinepatient.ui.syncdevice.SyncDeviceSupport.QrFrame
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.StubServer

/** The QR tab of the sync page: a blood-pressure code seen by the camera is uploaded to the health record. */
@RunWith(RobolectricTestRunner::class)
class QRCodeScanTest {

    private val server = StubServer.start(443)

    @Before
    fun openQrTab() {
        LoginFlowSupport.logInPastHomeGates()
        SyncDeviceSupport.startHome()
        SyncDeviceSupport.openSyncPage()
        // Tab index 2 is the QR page; settle lets it attach before the tests look it up.
        SyncDeviceSupport.home.findViewById<TabLayout>(R.id.tab_layout).getTabAt(2)!!.select()
        SyncDeviceSupport.settle()
    }

    @After
    fun stop() {
        SyncDeviceSupport.close()
        server.stop()
    }

    /** The camera sees [text]: the frame goes to the scan screen's processor, as its analyzer hands it on. */
    private fun scan(text: String, padding: Int = 0): List<String> {
        // f2 is the tag FragmentStateAdapter gives the page whose item id is 2.
        val page = SyncDeviceSupport.page()!!.childFragmentManager.findFragmentByTag("f2") as QRCodeScanFragment
        page.imageProcessor!!.processImageProxy(QrFrame(text, padding), null)
        return SyncDeviceSupport.settle()
    }

    private fun stored() = server.measures(LoginFlowSupport.DEMO_MOBILE)

    @Test
    fun aBloodPressureCodeIsUploadedAsAManualReading() {
        val shown = scan("""{"systolic":"128","diastolic":"82","heart":"70","date":"20241105 083000"}""")
        assertTrue(shown.toString(), shown.contains(SyncDeviceSupport.home.getString(R.string.health_data_upload_success_title)))
        val record = stored().single()
        assertEquals("APP_MANUAL", record["channel"])
        assertEquals("85354-9", record["measureCategory"])
        // The date field 20241105 083000 is read as 08:30 on 5 November 2024 at +08:00.
        assertEquals("2024-11-05T08:30:00.000+08:00", record["measureTime"])
        // Values keep the scanned text, 128, 82 and 70, each under its own key.
        assertEquals(mapOf("8480-4" to "128", "8480-6" to "82", "78564009" to "70"), record["attributes"])
    }

    @Test
    fun aTextLineOutOfRangeIsRefusedAndTwelveAmIsMidnight() {
        // A systolic of 300 is refused and nothing is stored.
        val refused = scan("2024/11/05 08:30 AM 300/82/70")
        assertTrue(refused.toString(), refused.contains(SyncDeviceSupport.home.getString(R.string.alert_qrcode_scanner_data_format_error)))
        assertEquals(emptyList<Any>(), stored())
        scan("2024/11/05 12:05 AM 118/76/64")
        // 12:05 AM is stored as 00:05, not 12:05.
        assertEquals(listOf("2024-11-05T00:05:00.000+08:00"), stored().map { it["measureTime"] })
    }

    @Test
    fun aTextLineOnADayTheMonthLacksIsRefused() {
        // There is no 31 November, and the line is refused instead of rolled into December.
        val refused = scan("2024/11/31 08:30 AM 118/76/64")
        assertTrue(refused.toString(), refused.contains(SyncDeviceSupport.home.getString(R.string.alert_qrcode_scanner_data_format_error)))
        assertEquals(emptyList<Any>(), stored())
    }

    @Test
    fun aCodeInAFrameWithPaddedRowsIsUploaded() {
        // Padding 16 is passed to QrFrame; the code itself is the same as the first test's.
        val shown = scan("""{"systolic":"128","diastolic":"82","heart":"70","date":"20241105 083000"}""", padding = 16)
        assertTrue(shown.toString(), shown.contains(SyncDeviceSupport.home.getString(R.string.health_data_upload_success_title)))
        assertEquals(1, stored().size)
    }

    @Test
    fun aSecondCodeWithinFiveSecondsIsNotUploaded() {
        scan("""{"systolic":"120","diastolic":"80","heart":"60","date":"20241105 070000"}""")
        Screens.dialog()!!.dismiss()
        // A different code, scanned right after the first, is still dropped.
        scan("""{"systolic":"121","diastolic":"81","heart":"61","date":"20241105 071000"}""")
        assertEquals(1, stored().size)
        // A real five-second wait; the same code dropped before now goes up, so the drop came from
        // timing, not content.
        Thread.sleep(5_000)
        scan("""{"systolic":"121","diastolic":"81","heart":"61","date":"20241105 071000"}""")
        assertEquals(2, stored().size)
    }
}
