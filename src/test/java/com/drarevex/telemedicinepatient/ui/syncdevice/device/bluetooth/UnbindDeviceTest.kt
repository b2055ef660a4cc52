/*
 * A Robolectric test of unbinding from the device screen: two entries for one meter, same MAC and
 * serial but users 1 and 2, are seeded before start. The test unbinds user 1 through its row and
 * the confirm dialog, then checks the stored entries and waits for the list to redraw.
 */
package com.drarevex.telemedicinepatient.ui.syncdevice.device.bluetooth

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.start.Screens
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport.click
import com.drarevex.telemedicinepatient.ui.syncdevice.device.DeviceFragment
import com.drarevex.telemedicinepatient.ui.syncdevice.device.bluetooth.MeterJobs.home
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Unbinding a meter from its device screen's list. */
@RunWith(RobolectricTestRunner::class)
class UnbindDeviceTest {

    @After
    fun stop() = MeterJobs.close()

    /**
     * Rows are the list's laid-out children, read fresh on each call so waits see the list change.
     */
    private fun rows() = MeterJobs.page<RecyclerView>(R.id.device_bind_list).let { list -> (0 until list.childCount).map { list.getChildAt(it) } }

    @Test
    fun unbindingOneUserOfAForaD40RemovesItsEntryAndTheListFollows() {
        MeterJobs.login()
        MeterJobs.boundBefore("FORA D40", "00:44:55:66:77:88", "D40-0009", "1")
        val kept = MeterJobs.boundBefore("FORA D40", "00:44:55:66:77:88", "D40-0009", "2")
        MeterJobs.startHome()
        MeterJobs.openDeviceScreen(DeviceFragment.healthDeviceListOfBloodPressure.first { it.deviceName == "FORA D40" })
        MeterJobs.waitFor("both users' rows") { rows().size == 2 }

        // The row is found by its user label, since both rows share MAC and serial.
        val user1 = rows().first { Screens.texts(it).contains(home.getString(R.string.health_device_user, "1")) }
        click(user1.findViewById<View>(R.id.unbind_button))
        assertEquals(true, Screens.texts(home).contains(home.getString(R.string.health_device_unbind_confirm)))
        MeterJobs.tap(MeterJobs.view(home.getString(R.string.action_confirm)))
        MeterJobs.waitFor("the unbind result") { Screens.texts(home).contains(home.getString(R.string.health_device_unbind_success)) }

        // Only user 2's entry remains, so unbinding removes one user, not the whole meter.
        assertEquals(listOf(kept), MeterJobs.boundDevices().map { it.uuid })
        // The list redraws after the store changes, so it gets its own wait.
        MeterJobs.waitFor("the list to follow") { rows().size == 1 }
        assertEquals(true, Screens.texts(rows().single()).contains(home.getString(R.string.health_device_user, "2")))
    }
}
