/*
 * Drives the sync page's device catalogue through the real HomeActivity against a local API
 * server. Each test logs the demo user in, may bind a device through ApiHelper first, then opens
 * the sync page and picks a chip. Row checks climb from a name's text view up to its RecyclerView
 * row. Guide checks tap a step and read the intent the shadow application recorded.
 */
package com.drarevex.telemedicinepatient.ui.syncdevice.device

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.network.ApiHelper
import com.drarevex.telemedicinepatient.network.model.request.IoTDeviceBindRequest
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport
import com.drarevex.telemedicinepatient.ui.syncdevice.SyncDeviceSupport
import com.drarevex.telemedicinepatient.ui.syncdevice.SyncDeviceSupport.click
import com.drarevex.telemedicinepatient.ui.syncdevice.SyncDeviceSupport.home
import com.drarevex.telemedicinepatient.ui.syncdevice.SyncDeviceSupport.settle
import com.drarevex.telemedicinepatient.ui.syncdevice.SyncDeviceSupport.textView
import com.drarevex.telemedicinepatient.ui.syncdevice.device.googleconnect.GoogleConnectFragment
import com.drarevex.telemedicinepatient.ui.syncdevice.device.iot.IoTDeviceFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StubServer

/** The sync page's device catalogue: chips, bound flags, and where a device's row leads. */
@RunWith(RobolectricTestRunner::class)
class DeviceCatalogueTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own server on port 443.
     */
    private val server = StubServer.start(443)

    @After
    fun stop() {
        // The activity and DialogUtil's dialog are torn down before the server stops, so the next
        // test starts with none of them left over.
        SyncDeviceSupport.close()
        server.stop()
    }

    /**
     * Needs a prior LoginFlowSupport.logInPastHomeGates call. The chip is a string resource id
     * whose text labels the catalogue chip to tap.
     */
    private fun open(chip: Int) {
        SyncDeviceSupport.startHome()
        SyncDeviceSupport.openSyncPage()
        click(textView(home.getString(chip)))
    }

    /** Whether the catalogue row named [name] shows its bound flag. */
    private fun flagged(name: Int): Boolean =
        generateSequence(textView(home.getString(name)) as View) { it.parent as View }.first { it.parent is RecyclerView }
            .findViewById<View>(R.id.bind_flag_set).isShown

    @Test
    fun aBoundGatewayMeterIsFlaggedAndItsRowLeadsToItsIoTPage() {
        LoginFlowSupport.logInPastHomeGates()
        // The meter is bound through the API before the page opens, so its flag can only come from
        // what the page loads.
        runBlocking { ApiHelper.Device.bindForaDevice(IoTDeviceBindRequest("TD82552024000001", "1")) }
        open(R.string.health_device_chip_fora_gateway)
        // Reads the flags of the three gateway rows in order. Only the first, the O2 row, may be
        // set; the bind must not flag D40B or MD6.
        assertEquals(listOf(true, false, false), listOf(R.string.health_device_name_fora_o2, R.string.health_device_name_fora_d40b,
            R.string.health_device_name_fora_md6).map { flagged(it) })

        // A bound gateway meter's row opens the IoT page, and the screen texts that settle returns
        // must include the bound serial.
        click(textView(home.getString(R.string.health_device_name_fora_o2)))
        assertTrue(SyncDeviceSupport.page() is IoTDeviceFragment)
        assertTrue(SyncDeviceSupport.settle().contains("TD82552024000001"))
    }

    private fun openGoogleConnect() {
        LoginFlowSupport.logInPastHomeGates()
        open(R.string.health_device_chip_wearable)
        click(textView(home.getString(R.string.health_device_name_fora_ring)))
        assertTrue(SyncDeviceSupport.page() is GoogleConnectFragment)
    }

    /** Taps the action of the guide step [step] and returns the intent it started. */
    private fun step(step: Int): Intent {
        LoginFlowSupport.click(home.findViewById(step))
        settle()
        // nextStartedActivity takes the oldest recorded intent off the shadow's queue, so each
        // call to step reads the intent of its own tap.
        return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    }

    @Test
    fun theWearableGuideOpensTheStoreTheMeterAppAndHealthConnect() {
        openGoogleConnect()
        // Robolectric does not check by default whether an activity resolves, so each step starts
        // its first choice: the store link, the meter app's scheme, then the Health Connect
        // settings action.
        assertEquals(Uri.parse("market://details?id=com.foracare.tdlink.o2"), step(R.id.guide_step_1).data)
        assertEquals(Uri.parse("foraO2://?o2only"), step(R.id.guide_step_2).data)
        assertEquals("androidx.health.ACTION_HEALTH_CONNECT_SETTINGS", step(R.id.guide_step_3).action)
    }

    @Test
    fun withoutTheAppsTheWearableGuideFallsBackToTheStoresWebPage() {
        val app = RuntimeEnvironment.getApplication()
        // only a browser: no store app, no meter app, no Health Connect
        val browser = ComponentName("com.example.browser", "com.example.browser.Browser")
        // Only https links resolve, so the market scheme, the meter app's scheme and the Health
        // Connect action all find no activity.
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("https")
        })
        openGoogleConnect()
        // This is turned on only after the guide is open, so navigation is unaffected. From here,
        // an unresolved intent makes startActivity throw, which pushes steps 2 and 3 to their
        // https store pages.
        shadowOf(app).checkActivities(true)
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.foracare.tdlink.o2"), step(R.id.guide_step_2).data)
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.healthdata"), step(R.id.guide_step_3).data)
    }
}
