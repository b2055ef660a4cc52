package com.drarevex.telemedicinepatient.ui.syncdevice.device.bluetooth

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.view.View
import android.widget.AdapterView
import android.widget.CheckBox
import android.widget.EditText
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.health.BlueDeviceManager
import com.drarevex.telemedicinepatient.manager.health.RocheManager
import com.drarevex.telemedicinepatient.manager.health.RossmaxManager
import com.drarevex.telemedicinepatient.network.ApiHelper
import com.drarevex.telemedicinepatient.network.model.request.BleDeviceBindRequest
import com.drarevex.telemedicinepatient.network.model.request.MeasureData
import com.drarevex.telemedicinepatient.network.model.request.UploadAppDeviceDataRequest
import com.drarevex.telemedicinepatient.start.Screens
import com.drarevex.telemedicinepatient.ui.home.HomeActivity
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport.click
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport.descendants
import com.drarevex.telemedicinepatient.ui.syncdevice.common.HealthDeviceData
import com.drarevex.telemedicinepatient.ui.syncdevice.device.DeviceFragment
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import server.StubServer

/**
 * The meter jobs' start, as HomeActivityTest starts: the demo user logged in, HomeActivity through its gates, Bluetooth
 * and location on and allowed; then Setting tab -> device_sync -> a device's screen. Results are read off the screen
 * and the API stand-in's state (the app's own requests, as the logged-in user).
 */
object MeterJobs {

    lateinit var server: StubServer
    lateinit var controller: ActivityController<HomeActivity>
    val home: HomeActivity get() = controller.get()

    val app: Context get() = RuntimeEnvironment.getApplication()

    val adapter: BluetoothAdapter get() = app.getSystemService(BluetoothManager::class.java).adapter

    /** The API stand-in, and the demo user logged in. */
    fun login() {
        server = StubServer.start(443)
        assertEquals(LoginManager.LoginStatus.Success, LoginFlowSupport.logIn())
    }

    /** A device bound before this run, with a record the user uploaded from it then; its uuid. */
    fun boundBefore(name: String, mac: String, seqNo: String, userSeq: String, vararg uploaded: MeasureData): String = runBlocking {
        val uuid = ApiHelper.Device.bindBleDevice(BleDeviceBindRequest(deviceMAC = mac, deviceName = name, deviceSeqNo = seqNo, deviceUserSeq = userSeq))!!.data!!.device.uuid
        if (uploaded.isNotEmpty()) check(ApiHelper.Phr.uploadAppDeviceData(UploadAppDeviceDataRequest(uuid, uploaded.toList()))!!.success)
        uuid
    }

    /** The stand-in's stored uploads from this device, oldest first: category, time and figures. */
    fun stored(uuid: String) = server.measures(LoginFlowSupport.DEMO_MOBILE).filter { it["deviceUUID"] == uuid }

    fun startHome(): HomeActivity {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.POST_NOTIFICATIONS)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(adapter).setEnabled(true)
        BlueDeviceManager.instance.bluetoothAdapter = null // a new process: the manager takes this run's adapter, not an earlier test's
        controller = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).setup()
        settle()
        Screens.dialog()?.dismiss() // the stand-in's announcement
        page<CheckBox>(R.id.checkbox).isChecked = true // the agreement
        page<View>(R.id.button).performClick()
        settle()
        page<View>(R.id.identification).findViewById<EditText>(R.id.number).setText("A123456789") // the profile lacks an ID number
        page<View>(R.id.finish_button).performClick()
        settle()
        return home
    }

    /** Setting tab -> device_sync -> the catalogue -> this device's screen. */
    fun openDeviceScreen(device: HealthDeviceData) {
        home.binding.navView.selectedItemId = R.id.navigation_setting
        settle()
        tap(view(home.getString(R.string.setting_health_measure_device_sync)))
        settle()
        val list = subPage().view!!.descendants().filterIsInstance<RecyclerView>().first { it.id == R.id.health_device_list }
        val index = DeviceFragment.healthDeviceListOfBloodPressure.indexOf(device)
        list.scrollToPosition(index)
        settle()
        click(list.findViewHolderForAdapterPosition(index)!!.itemView)
        settle()
        check(subPage() is BluetoothDeviceFragment) { "not on the device screen: ${subPage()}" }
    }

    fun subPage() = (home.supportFragmentManager.findFragmentById(R.id.nav_host_home_sub) as NavHostFragment)
        .childFragmentManager.primaryNavigationFragment!!

    fun <T : View> page(id: Int): T = subPage().requireView().findViewById(id)

    /** Taps the view, or the row or button that holds it. */
    fun tap(view: View) {
        var v: View = view
        while (!v.descendants().any { it.hasOnClickListeners() }) {
            val parent = v.parent as View
            if (parent is AdapterView<*>) {
                parent.performItemClick(v, parent.getPositionForView(v), 0)
                return settle(500)
            }
            v = parent
        }
        click(v)
    }

    /** The view showing this text, in the dialog on top or else the activity. */
    fun view(text: String): View = (Screens.dialog()?.window?.decorView ?: home.window.decorView).descendants()
        .first { it is android.widget.TextView && it.text.toString() == text && it.isShown }

    fun settle(ms: Long = 2_000) {
        Screens.settle(ms)
    }

    fun waitFor(what: String, condition: () -> Boolean) = LoginFlowSupport.waitFor(what, condition)

    /** The system's discovery, once the app has started it, reports a device nearby (Robolectric plays the radio). */
    fun discovered(address: String, name: String): BluetoothDevice {
        waitFor("the app's discovery") { adapter.isDiscovering }
        val device = adapter.getRemoteDevice(address)
        shadowOf(device).setName(name)
        app.sendBroadcast(Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
            .putExtra(BluetoothDevice.EXTRA_RSSI, (-50).toShort()))
        return device
    }


    fun boundDevices() = runBlocking { ApiHelper.Device.getDeviceList()!!.data!!.devices }

    /** Ends the run as the app's process would end: the managers' background scans and their timers stop with it. */
    fun close() {
        BlueDeviceManager.instance.coroutineScope.coroutineContext.cancelChildren()
        BlueDeviceManager.instance.release()
        BlueDeviceManager.instance.connectMode = BlueDeviceManager.ConnectMode.AlreadyBind
        RossmaxManager.instance.stopScan()
        RossmaxManager.instance.clearBindData()
        RocheManager.stopScan()
        if (::controller.isInitialized) controller.pause().stop().destroy()
        server.stop()
    }
}
