/*
 * Robolectric tests for the IoT page of the sync catalogue against a StubServer: before each test
 * the app logs in, starts home and opens the sync page, and each test picks a device from the
 * catalogue by its label. pair drives the pairing dialog with a typed serial, scan hands a QrFrame
 * to the page's image processor, and listed reads back what the bound list shows.
 */
package com.drarevex.telemedicinepatient.ui.syncdevice.device.iot

import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.start.Screens
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport.descendants
import com.drarevex.telemedicinepatient.ui.syncdevice.SyncDeviceSupport
import com.drarevex.telemedicinepatient.ui.syncdevice.SyncDeviceSupport.QrFrame
import com.drarevex.telemedicinepatient.ui.syncdevice.SyncDeviceSupport.click
import com.drarevex.telemedicinepatient.ui.syncdevice.SyncDeviceSupport.home
import com.drarevex.telemedicinepatient.ui.syncdevice.SyncDeviceSupport.settle
import com.drarevex.telemedicinepatient.ui.syncdevice.SyncDeviceSupport.textView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.StubServer

/** The IoT page of the catalogue: a FORA meter is bound by its serial, typed or scanned, and unbound. */
@RunWith(RobolectricTestRunner::class)
class IoTDeviceTest {

    /**
     * JUnit builds a new instance per test, so each test starts its own server, and stop shuts it.
     */
    private val server = StubServer.start(443)

    @Before
    fun start() {
        LoginFlowSupport.logInPastHomeGates()
        SyncDeviceSupport.startHome()
        SyncDeviceSupport.openSyncPage()
    }

    @After
    fun stop() {
        SyncDeviceSupport.close()
        server.stop()
    }

    /**
     * The cast fails if the sync page's current page is not an IoTDeviceFragment.
     */
    private fun iotPage() = SyncDeviceSupport.page() as IoTDeviceFragment

    /** The serials (and users) the page lists as bound. */
    private fun listed(): List<String> = home.findViewById<RecyclerView>(R.id.device_bind_list).descendants()
        .filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }

    /** Add device -> the pairing dialog, the serial typed, confirm. */
    private fun pair(serial: String): List<String> {
        click(home.findViewById(R.id.add_device_button))
        // Screens.dialog is non-null only if the click opened the pairing dialog; otherwise the
        // test fails here.
        val dialog = Screens.dialog()!!.window!!.decorView
        dialog.findViewById<EditText>(R.id.sequence_number).setText(serial)
        click(dialog.findViewById(R.id.confirm))
        // Returns the texts settle reports, which the tests search for the result messages.
        return settle()
    }

    /** The scanner's camera sees [text]. */
    private fun scan(text: String) {
        // The frame goes straight to the page's processor, with null for the second argument.
        iotPage().imageProcessor!!.processImageProxy(QrFrame(text), null)
        settle()
    }

    @Test
    fun anIoTMeterIsBoundByItsTypedSerialAndUnbound() {
        click(textView(home.getString(R.string.health_device_name_fora_d40g)))
        val shown = pair("D40G2024000001")
        assertTrue(shown.toString(), shown.contains(home.getString(R.string.health_data_sync_success)))
        // The result dialog is closed so listed reads the page beneath it.
        Screens.dialog()!!.dismiss()
        settle()
        // A typed serial binds for user 1 here.
        assertEquals(listOf("D40G2024000001", home.getString(R.string.health_device_user, "1")), listed())

        // With one row bound, the page's first unbind button is that row's.
        click(home.findViewById(R.id.unbind_button))
        click(textView(home.getString(R.string.action_confirm)))
        assertTrue(Screens.texts(home).contains(home.getString(R.string.health_device_unbind_success)))
        assertEquals(emptyList<String>(), listed())
    }

    @Test
    fun aGatewayMeterIsBoundForTheChosenUserFromAScannedSerialOfFourteenToTwentyCharacters() {
        click(textView(home.getString(R.string.health_device_chip_fora_gateway)))
        click(textView(home.getString(R.string.health_device_name_fora_d40b)))
        click(home.findViewById(R.id.add_device_button))
        val pairing = Screens.dialog()!!.window!!.decorView
        click(pairing.findViewById(R.id.user_2))
        click(pairing.findViewById(R.id.scan))
        // TD3261 has 6 characters, short of 14, so the field stays empty and confirm stays
        // disabled; the 16-character serial after it is taken.
        scan("TD3261")
        assertEquals("", pairing.findViewById<EditText>(R.id.sequence_number).text.toString())
        assertFalse(pairing.findViewById<TextView>(R.id.confirm).isEnabled)
        scan("TD32612024000001")
        assertEquals("TD32612024000001", pairing.findViewById<EditText>(R.id.sequence_number).text.toString())
        click(pairing.findViewById(R.id.confirm))
        Screens.dialog()!!.dismiss()
        settle()
        assertEquals(listOf("TD32612024000001", home.getString(R.string.health_device_user, "2")), listed())
    }

    @Test
    fun anUnknownSerialIsNotBound() {
        click(textView(home.getString(R.string.health_device_name_fora_d40g)))
        val shown = pair("D40G2099999999")
        // Both the failure and the not-found text must show.
        assertTrue(shown.toString(), shown.containsAll(listOf(home.getString(R.string.health_data_sync_fail), home.getString(R.string.health_device_not_found))))
        Screens.dialog()!!.dismiss()
        settle()
        assertEquals(emptyList<String>(), listed())
    }
}
