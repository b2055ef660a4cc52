/*
 * Finds, binds and syncs Bluetooth LE health meters. It checks permissions and the Bluetooth
 * state, then scans for one chosen device name (bind mode) or for every bound device name
 * (background mode), and connects through the pclinklibrary AndroidBluetoothConnection. Once the
 * meter is identified, it either binds it through the API or reads its stored records and uploads
 * the ones newer than the last sync. The connect mode, target names, target device, meter and
 * discovery state are shared between IO coroutines and a handler on the main looper.
 * setupAndroidBluetoothConnection must run before startDiscovery, and every outcome reaches the UI
 * only as a "BLE_DEVICE_DATA_SYNC" broadcast.
 */
package com.drarevex.telemedicinepatient.manager.health

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Parcelable

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.manager.health.model.BleDeviceConnectState
import com.drarevex.telemedicinepatient.manager.health.model.BleDeviceData
import com.drarevex.telemedicinepatient.manager.health.model.BleDeviceDiscoveryState
import com.drarevex.telemedicinepatient.manager.health.model.BleDeviceSyncState
import com.drarevex.telemedicinepatient.network.ApiHelper
import com.drarevex.telemedicinepatient.network.model.request.BleDeviceBindRequest
import com.drarevex.telemedicinepatient.network.model.request.DeviceUnbindRequest
import com.drarevex.telemedicinepatient.network.model.request.MeasureData
import com.drarevex.telemedicinepatient.network.model.request.UploadAppDeviceDataRequest
import com.drarevex.telemedicinepatient.network.model.response.DeviceBindResponse
import com.drarevex.telemedicinepatient.network.model.response.DeviceData
import com.drarevex.telemedicinepatient.network.model.response.DeviceListResponse
import com.drarevex.telemedicinepatient.network.model.response.GetHealthDataSyncStatusResponse
import com.drarevex.telemedicinepatient.util.CalendarUtil
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.StringUtils
// the extension holds the read; the member of the same name wraps it
import com.drarevex.telemedicinepatient.manager.health.getStorageRecords as readStorageRecords
import com.taidoc.pclinklibrary.android.bluetooth.util.BluetoothUtil
import com.taidoc.pclinklibrary.connection.AndroidBluetoothConnection
import com.taidoc.pclinklibrary.connection.util.ConnectionManager
import com.taidoc.pclinklibrary.constant.PCLinkLibraryEnum
import com.taidoc.pclinklibrary.exceptions.CheckSumErrException
import com.taidoc.pclinklibrary.exceptions.NotSupportMeterException
import com.taidoc.pclinklibrary.meter.AbstractMeter
import com.taidoc.pclinklibrary.meter.record.AbstractRecord
import com.taidoc.pclinklibrary.meter.record.BloodGlucoseRecord
import com.taidoc.pclinklibrary.meter.record.BloodPressureRecord
import com.taidoc.pclinklibrary.meter.record.CHOLRecord
import com.taidoc.pclinklibrary.meter.record.HBRecord
import com.taidoc.pclinklibrary.meter.record.HCTRecord
import com.taidoc.pclinklibrary.meter.record.KTRecord
import com.taidoc.pclinklibrary.meter.record.SpO2Record
import com.taidoc.pclinklibrary.meter.record.TemperatureRecord
import com.taidoc.pclinklibrary.meter.record.UARecord
import com.taidoc.pclinklibrary.meter.record.WeightScaleRecord
import com.taidoc.pclinklibrary.meter.util.MeterManager
import com.lormetro.vuioht.VUBleDevice

import java.time.Instant
import java.time.LocalDate
import java.util.Date

import kotlin.math.floor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Process-wide singleton that holds the state of one scan-connect-sync cycle at a time. Background
 * mode loops through scan, match, listen, read, upload, a 3 s wait and a rescan; bind mode runs
 * the cycle once for a single name.
 */
class BlueDeviceManager {
    /**
     * Looked up lazily in setupAndroidBluetoothConnection. It stays null when the system returns
     * no BluetoothManager or adapter; enableBluetooth then returns true, and the startDiscovery
     * and cancelDiscovery calls made through ?. do nothing.
     */
    var bluetoothAdapter: BluetoothAdapter? = null
    /**
     * Created once by initConnection. Its main-looper handler and the LE listener attached in
     * setup deliver all connection callbacks; it stays null if creation threw.
     */
    var mConnection: AndroidBluetoothConnection? = null
    /**
     * SupervisorJob keeps one failing child, such as a discovery timer or a sync pass, from
     * cancelling the scope or its other children; children run on IO unless they switch context.
     */
    val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * AlreadyBind drives background sync of bound devices, and NotBindYet drives a user-started
     * bind of one device. A permission or location broadcast sends NotBindYet back to AlreadyBind.
     */
    var connectMode: ConnectMode = ConnectMode.AlreadyBind
    /**
     * Names the current scan accepts. onBleDeviceFound drops any device whose name is not listed,
     * discoveryProcess refuses to scan when the list is empty, and clearDataConnect empties it.
     */
    var targetDeviceList: List<String> = listOf()
    /**
     * Name and MAC of the device being connected, plus the user's choice in bind mode. It is set
     * by connectToDevice and read by getConnectedMeter, where null triggers a rescan.
     */
    var targetDeviceData: DeviceConnectData? = null
    /**
     * Meter detected on the live connection. It is turned off after a read and before every
     * rescan, and clearDataConnect sets it back to null.
     */
    var mMeter: AbstractMeter? = null
    /**
     * The 15 s timeout acts only while this is still Discovering. onBleDeviceFound sets Success,
     * and stopDiscovery sets Idle, to stop a pending timeout from firing.
     */
    var discoveryState: BleDeviceDiscoveryState = BleDeviceDiscoveryState.Idle
    /**
     * The one pending scan-and-timeout coroutine. discoveryProcess cancels it before launching the
     * next, so timeouts never stack.
     */
    private var discoveryJob: Job? = null

    companion object {
        const val TAG = "BleDeviceManager"
        // 資料筆數
        val getDataAmount = 30
        /**
         * Backing field for the lazily created singleton.
         */
        private var instances: BlueDeviceManager? = null
        // callers use both instance and getInstance()
        @get:JvmName("instance")
        val instance: BlueDeviceManager get() = getInstance()

        /**
         * Creation runs under a lock on the class, so concurrent first calls get the same object.
         * The instance property also routes here; its JVM getter is renamed to instance because a
         * getter named getInstance would clash with this function.
         */
        fun getInstance(): BlueDeviceManager {
            synchronized(BlueDeviceManager::class.java) {
                if (instances == null) {
                    instances = BlueDeviceManager()
                }
            }
            return instances!!
        }

        /**
         * Prefix joined with a list index to key the paired-address map handed to the connection;
         * index 0 gives "BLE_PAIRED_METER_ADDR_0".
         */
        const val BLE_PAIRED_METER_ADDRESS_KEY = "BLE_PAIRED_METER_ADDR_"
    }

    /**
     * Check Bluetooth and location permissions and whether location is enabled
     * @return boolean
     */
    fun checkPermission(): Boolean {
        LogUtil.d("[checkPermission]")
        // On Android 12 and later, the scan and connect runtime permissions are checked first, and
        // the method stops at the first one missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // 檢查BLUETOOTH_SCAN
            if (ContextCompat.checkSelfPermission(
                    App.getInstance(),
                    Manifest.permission.BLUETOOTH_SCAN
                )
                != PackageManager.PERMISSION_GRANTED
            ) {
                // Besides returning false, each failed check broadcasts PERMISSION_REQUEST, and
                // sendPermissionRequiredMessage also turns a pending NotBindYet into AlreadyBind,
                // so any caller of checkPermission can change connectMode.
                sendPermissionRequiredMessage(App.getInstance().getString(R.string.request_permission_bluetooth))
                return false
            }

            // 檢查BLUETOOTH_CONNECT
            if (ActivityCompat.checkSelfPermission(
                    App.getInstance().applicationContext,
                    Manifest.permission.BLUETOOTH_CONNECT
                )
                != PackageManager.PERMISSION_GRANTED
            ) {
                sendPermissionRequiredMessage(App.getInstance().getString(R.string.request_permission_bluetooth))
                return false
            }
        }

        // Fine location is required on every API level here, including 12 and later, after the
        // Bluetooth permissions pass.
        if (ActivityCompat.checkSelfPermission(
                App.getInstance().applicationContext,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            != PackageManager.PERMISSION_GRANTED
        ) {
            sendPermissionRequiredMessage(App.getInstance().getString(R.string.request_permission_location))
            return false
        }

        // With all permissions granted, the method still refuses unless the GPS or the network
        // location provider is on. A null LocationManager leaves both results null, which counts
        // as disabled.
        val locationManager =
            App.getInstance().getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        val gpsStatus = locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val isNetwork = locationManager?.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        if (gpsStatus != true && isNetwork != true) {
            LogUtil.d(TAG,"[checkPermission] gps is not enable")
            sendLocationEnableMessage()
            return false
        }

        return true
    }

    /**
     * 清除資料物件
     */
    fun clearDataConnect(){
        // Only the per-connection targets are reset. connectMode, discoveryState and mConnection
        // stay as they were, and onBleDeviceFound ignores every device until a new scan fills
        // targetDeviceList.
        mMeter = null
        targetDeviceData = null
        targetDeviceList = listOf()
    }

    /**
     * Initialize Android Bluetooth Connection
     */
    suspend fun setupAndroidBluetoothConnection(): Boolean {
        LogUtil.d(TAG,"[setupAndroidBluetoothConnection]")
        // Server device lists are fetched only while App.deviceList has never received a value;
        // this suspends on the two network calls.
        if (App.getInstance().deviceList.value == null) {
            // 取得可綁定裝置
            getDeviceList()
        }
        // 取得藍牙管理器
        if (bluetoothAdapter == null) {
            // The adapter is looked up only while the field is null, so a later call reuses the
            // first adapter found.
            bluetoothAdapter = App.getInstance().getSystemService(BluetoothManager::class.java)?.adapter
            // A missing adapter broadcasts BLE_NOT_SUPPORT, but setup carries on, and later
            // adapter calls use ?. and do nothing.
            if (bluetoothAdapter == null) {
                // 裝置不支援藍牙
                sendNotSupportMessage()
            }
        }

        // 檢查藍牙是否啟用
        enableBluetooth()

        // 發送藍牙啟用狀態廣播
        sendBleEnableMessage()

        // initConnection runs only while no connection exists. If it threw earlier, mConnection is
        // still null and the next setup call tries again.
        if (mConnection == null) {
            initConnection()
        }

        // The listener is attached again on every call, so it is in place whether the connection
        // is new or reused.
        mConnection?.setLeConnectedListener(mLeConnectedListener)

        // The result is always true, whatever the adapter or Bluetooth state. A BLE_UNABLE
        // broadcast goes out on every call, in addition to the one enableBluetooth sends when
        // Bluetooth is off.
        return true
    }

    /**
     * Get device list
     * 取得清單成功後，以LiveData傳給註冊者
     * @return isSuccess
     */
    suspend fun getDeviceList(): Boolean {
        LogUtil.d(TAG,"[getDeviceList & getForaDeviceList] Start")
        // Both calls feed one list: the getDeviceList entries first, then the getForaDeviceList
        // entries appended.
        var deviceList = mutableListOf<DeviceData>()
        // True if either call succeeds; it stays false only when both fail.
        var isSuccess = false
        // 取得一般BLE裝置清單
        val bleDeviceList = ApiHelper.Device.getDeviceList()
        // A failed or empty first response leaves the list empty, and the second call still runs.
        if (bleDeviceList?.success == true && bleDeviceList.data != null) {
            val resp = bleDeviceList.data as DeviceListResponse?
            deviceList = resp?.devices?.toMutableList() ?: mutableListOf()
            LogUtil.d(TAG,"[getDeviceList] Success: $deviceList")
            isSuccess = true
        } else {
            LogUtil.d(TAG,"[getDeviceList] fail: ${bleDeviceList?.message}")
        }

        // 取得FORA裝置清單
        val foreignDeviceList = ApiHelper.Device.getForaDeviceList()
        // Entries from this call are appended to whatever the first call produced, or to an empty
        // list.
        if (foreignDeviceList?.success == true && foreignDeviceList.data != null) {
            val resp = foreignDeviceList.data as DeviceListResponse?
            resp?.devices?.toMutableList()?.let { deviceList.addAll(it) }
            LogUtil.d(TAG,"[getForaDeviceList] Success: $deviceList")
            isSuccess = true
        } else {
            LogUtil.d(TAG,"[getForaDeviceList] fail: ${foreignDeviceList?.message}")
        }

        (App.getInstance().deviceList as MutableLiveData<List<DeviceData>>).postValue(deviceList)

        // Before this return, the combined list has replaced App.deviceList's value, as an empty
        // list when both calls failed. postValue lets this run from IO threads.
        return isSuccess
    }

    /**
     * Start searching for devices
     * @param name String
     * @param userSelect String
     */
    fun startDiscovery(name: String = "", userSelect: String = "") {
        // An empty name means background sync. Every bound name becomes a target, with no loading
        // broadcast and no Bluetooth-off check here; discoveryProcess still checks permissions.
        if (name.isEmpty()) {
            LogUtil.d(TAG,"[startDiscovery] ConnectMode.AlreadyBind")
            // 設定連線模式為已綁定
            connectMode = ConnectMode.AlreadyBind

            // A bound list that is missing or empty gives no names, and discoveryProcess then
            // declines to scan.
            val allDeviceList = App.getInstance().bleDeviceList.value ?: listOf()
            val allDeviceName = allDeviceList.map { it.name }

            // false makes a timeout restart the scan rather than broadcast not-found.
            discoveryProcess(allDeviceName, false)
            return
        }

        LogUtil.d(TAG,"[startDiscovery] ConnectMode.NotBindYet(name:$name)")
        // The user's choice is kept for callBindDevice and for the DeviceRecordData built after a
        // successful bind.
        connectMode = ConnectMode.NotBindYet(userSelect)

        // connectMode is already NotBindYet here, so a Bluetooth-off broadcast carries bind mode
        // true and no scan starts.
        if (!enableBluetooth()) { return }

        // The loading broadcast goes out only in bind mode, after Bluetooth is confirmed on or no
        // adapter exists.
        sendLoadingMessage()

        // Exactly one name is targeted, and true makes a 15 s timeout broadcast not-found instead
        // of rescanning.
        discoveryProcess(listOf(name), true)
    }

    /**
     * 找到指定的裝置後，進行連接
     * @param deviceFound BleDeviceData
     */
    fun onBleDeviceFound(deviceFound: BleDeviceData) {
        coroutineScope.launch {
            // Devices not in the current target list are ignored. That includes every device after
            // clearDataConnect or release has emptied the list.
            if (!targetDeviceList.contains(deviceFound.name)) return@launch

            val deviceConnectData: DeviceConnectData? = when (connectMode) {
                ConnectMode.AlreadyBind -> {
                    val allDeviceList = App.getInstance().bleDeviceList.value
                    // For a found device named N, a bound record named N with the found address
                    // matches. So does a record named N with MAC FF:FF:FF:FF:FF:FF, whatever the
                    // found address. A record named N with a different MAC gives no match, and the
                    // device is dropped while the scan goes on.
                    val matchedList = allDeviceList
                        ?.filter { it.name == deviceFound.name }
                        ?.filter { it.MAC == deviceFound.address || it.MAC == "FF:FF:FF:FF:FF:FF" }

                    if (matchedList.isNullOrEmpty()) {
                        LogUtil.e(TAG,"[onBleDeviceFound] ${deviceFound.name} MAC ${deviceFound.address} is not match ")
                        return@launch
                    } else {
                        LogUtil.e(TAG,"[onBleDeviceFound] Found  ${deviceFound.name} MAC ${deviceFound.address} is match to $matchedList")
                        DeviceConnectData(
                            deviceFound.name,
                            deviceFound.address
                        )
                    }
                }
                is ConnectMode.NotBindYet -> {
                    DeviceConnectData(
                        deviceFound.name,
                        deviceFound.address,
                        (connectMode as ConnectMode.NotBindYet).userSelect ?: ""
                    )
                }
            }

            // Success is set before stopDiscovery. Even if stopDiscovery's permission check fails
            // and leaves the state alone, the pending timeout then sees a non-Discovering state
            // and does nothing.
            discoveryState = BleDeviceDiscoveryState.Success
            stopDiscovery()
            // Both branches produce a non-null value, so connectToDevice always records this
            // device and starts listening when allowed.
            connectToDevice(deviceConnectData)
        }
    }

    /**
     * 釋放資源：停止掃描、中斷連線並清除資料
     */
    fun release() {
        LogUtil.d(TAG,"[release]")
        // All steps share one try, so an exception in stopDiscovery or LeDisconnect skips the
        // remaining steps, including clearDataConnect; the error is only logged.
        try {
            stopDiscovery()
            mConnection?.LeDisconnect()
            clearDataConnect()
        }
        catch (e: Exception) {
            LogUtil.e(TAG,"[release] error: ${e.message}")
        }
    }

    /**
     * 停止掃描
     */
    fun stopDiscovery() {
        LogUtil.d(TAG,"[stopScan]")

        // Both the Idle state and cancelDiscovery depend on checkPermission, which can broadcast a
        // permission or location request and reset bind mode. Without permission, the state keeps
        // its old value.
        if (checkPermission()) {
            discoveryState = BleDeviceDiscoveryState.Idle

            bluetoothAdapter?.cancelDiscovery()
        }
    }

    /**
     * Start searching for devices
     * @param nameList List<String>
     * @param isBindDevice Boolean
     */
    private fun discoveryProcess(nameList: List<String>, isBindDevice: Boolean) {
        LogUtil.d(TAG,"[startDiscovery] $nameList, isNotBind:$isBindDevice")

        // Assigned before the checks, so even a refused start replaces the target names that
        // onBleDeviceFound filters on.
        targetDeviceList = nameList

        // Empty targets or a failed permission check end here. Any user-visible notice comes only
        // from the broadcast checkPermission sent.
        if (nameList.isEmpty() || !checkPermission()) {
            LogUtil.e(TAG,"[startDiscovery] trigger failed")
            return
        }

        // Cancelling the previous job drops its pending delays, so only the newest scan can time
        // out and act.
        discoveryJob?.cancel()
        discoveryJob = coroutineScope.launch {
            // The state turns Discovering only after this 500 ms wait. A device reported meanwhile
            // is still matched, because onBleDeviceFound checks names, not this state.
            delay(500)

            discoveryState = BleDeviceDiscoveryState.Discovering

            // With a null adapter nothing is started, yet the 15 s timer still runs and then acts
            // as a timeout.
            bluetoothAdapter?.startDiscovery()

            // 等待掃描逾時
            delay(15_000)

            // Success from onBleDeviceFound, or Idle from stopDiscovery, set during the wait means
            // the scan ended another way, and nothing happens here.
            if (discoveryState is BleDeviceDiscoveryState.Discovering) {
                LogUtil.e(TAG,"[startDiscovery] Timeout!")

                // Bind mode reports not-found once, using the first and only name. Background mode
                // calls reStartScan, so with no device around it scans again about every 15.5 s.
                if (isBindDevice) {
                    sendNoFoundMessage(nameList.toTypedArray())
                }
                else {
                    reStartScan()
                }
            }
        }
    }

    /**
     * Resets and scans again in background style: meter off, then release (stop scan, LE
     * disconnect, clear targets), then a new scan of all bound names. connectMode is left as it
     * was.
     */
    private fun reStartScan() {
        LogUtil.d(TAG, "[reStartScan]")
        // Called before release clears mMeter; with no meter, the ?. call does nothing.
        mMeter?.turnOffMeterOrBluetooth(0)
        release()
        // All bound names become targets with timeout-restart. A missing or empty bound list
        // leaves scanning stopped until startDiscovery is called again.
        discoveryProcess(App.getInstance().bleDeviceList.value?.map { d -> d.name } ?: listOf(), false)
    }

    /**
     * 更新連線的配對清單
     * @param devicePairedIDs List<String>
     */
    private fun updatePairedList(devicePairedIDs: List<String>) {
        LogUtil.d(TAG,"[updatePairedList]")

        // For listOf(mac) this builds {"BLE_PAIRED_METER_ADDR_0": mac} with size 1. Its only
        // caller, connectToDevice, always passes exactly one address.
        val pairedIds: MutableMap<String, String> = HashMap()
        for ((index, value) in devicePairedIDs.withIndex()) {
            pairedIds[BLE_PAIRED_METER_ADDRESS_KEY + index] = value
        }
        mConnection?.updatePairedList(pairedIds, pairedIds.size)
    }

    /**
     * 確認藍牙是否開啟
     * @return Boolean
     */
    fun enableBluetooth(): Boolean {
        // Returns true when no adapter exists, so it blocks only an existing adapter that is off.
        // It does not switch Bluetooth on; it only broadcasts BLE_UNABLE for the UI.
        if (bluetoothAdapter != null && !bluetoothAdapter!!.isEnabled) {
            LogUtil.d(TAG,"[enableBluetooth] not Enable")
            // 裝置藍牙未開啟
            sendBleEnableMessage()
            return false
        }

        return true
    }

    /**
     * 連接裝置
     * @param deviceConnectData DeviceConnectData?
     */
    private fun connectToDevice(deviceConnectData: DeviceConnectData?) {
        LogUtil.e(TAG,"[connectToDevice] Start: ${deviceConnectData?.name}")

        deviceConnectData?.let {
            // The found MAC becomes the only entry of the connection's paired list before
            // listening, which replaces any earlier entry under index 0.
            updatePairedList(listOf(it.mac))

            // Stored for getConnectedMeter, which reads it once the connection notifies. When the
            // connection is missing or its state is not 0, the device is recorded but listening is
            // not started.
            targetDeviceData = deviceConnectData

            // 0: STATE_NONE
            if (mConnection != null && mConnection!!.state == 0) {
                // 進入聆聽(listen)模式，等待連接建立
                mConnection?.LeListen()
                LogUtil.i(TAG,"[connectToDevice] into listen mode")
            }
        }

    }

    private fun initConnection() {
        // The handler is bound to the main looper, so these connection-state callbacks run on the
        // main thread while scanning and meter I/O run in the IO scope.
        try {
            LogUtil.d(TAG,"[initConnection] Start")

            mConnection = ConnectionManager.createAndroidBluetoothConnection(object : Handler(Looper.getMainLooper()) {
                override fun handleMessage(msg: Message) {
                    try {
                        // Only msg.what 1 is handled. Each arg1 value is logged under the name
                        // shown in its log call, and only the scanned-device and timeout cases
                        // take action.
                        when (msg.what) {
                            // 連線狀態變更
                            1 ->
                                when (msg.arg1) {
                                    3 -> LogUtil.i(
                                        TAG,
                                        "[mBTConnectionHandler] STATE_CONNECTED"
                                    )
                                    2 -> LogUtil.i(
                                        TAG,
                                        "[mBTConnectionHandler] STATE_CONNECTING"
                                    )
                                    1 -> {
                                        LogUtil.i(
                                            TAG,
                                            "[mBTConnectionHandler] STATE_LISTEN"
                                        )
                                    }
                                    0 -> LogUtil.i(
                                        TAG,
                                        "[mBTConnectionHandler] STATE_NONE"
                                    )
                                    6 -> {
                                        LogUtil.i(
                                            TAG,
                                            "[mBTConnectionHandler] STATE_SCANED_DEVICE"
                                        )
                                        // For a scanned device, the address the connection reports
                                        // is turned into a device through
                                        // BluetoothUtil.getPairedDevice, and an LE connect starts
                                        // with the application context.
                                        val device = BluetoothUtil.getPairedDevice(
                                            mConnection?.getConnectedDeviceAddress()
                                        )
                                        mConnection?.LeConnect(
                                            App.getInstance().applicationContext,
                                            device
                                        )

                                    }
                                    4 -> LogUtil.i(
                                        TAG,
                                        "[mBTConnectionHandler] STATE_CONNECTED_BY_LISTEN_MODE"
                                    )
                                    // 連線逾時
                                    10000 -> {
                                        LogUtil.i(
                                            TAG,
                                            "[mBTConnectionHandler] BT_CONNECT_TIMEOUT"
                                        )
                                        // Matches the listener's onConnectionTimeout. Background
                                        // mode rescans; bind mode reports not-found for the target
                                        // name, sending an empty name if targetDeviceData was
                                        // cleared.
                                        when (connectMode) {
                                            ConnectMode.AlreadyBind -> {
                                                reStartScan()
                                            }
                                            is ConnectMode.NotBindYet -> {
                                                sendNoFoundMessage(arrayOf(targetDeviceData?.name ?: ""))
                                            }
                                        }
                                    }
                                }
                        }
                    } catch (e: NotSupportMeterException) {
                        // Only NotSupportMeterException is caught, and it is only logged; any
                        // other exception thrown here leaves handleMessage.
                        LogUtil.i(TAG,"[mBTConnectionHandler] error: ${e.message}")
                    }
                }
            })
        }
        catch (e: Exception) {
            // A failed creation is only logged, and mConnection stays null.
            LogUtil.d(TAG,"[setupAndroidBluetoothConnection] error: ${e.message}")
        }
    }

    /**
     * Android藍牙連線
     */
    private val mLeConnectedListener: AndroidBluetoothConnection.LeConnectedListener = object : AndroidBluetoothConnection.LeConnectedListener {
        // Attached in setupAndroidBluetoothConnection. The notify, descriptor-write and timeout
        // callbacks act; the others only log or do nothing.
        override fun onBPMeasuring(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            LogUtil.d(TAG,"[onBPMeasuring]")
        }

        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {}

        override fun onCharacteristicChanged_Notify(
            gatt: BluetoothGatt?,
            characteristic: BluetoothGattCharacteristic?
        ) {
            LogUtil.d(TAG,"[onCharacteristicChanged_Notify]")
            // Each notification launches a separate detection and bind-or-sync pass in the IO
            // scope.
            getConnectedMeter()
        }

        override fun onDescriptorWrite_Complete(
            gatt: BluetoothGatt,
            descriptor: BluetoothGattDescriptor,
            status: Int
        ) {
            LogUtil.d(TAG,"[onDescriptorWrite_Complete]")
            // After the descriptor write completes, the connection is told which GATT device is
            // connected.
            if (mConnection != null) {
                mConnection?.LeConnected(gatt.device)
            }
        }

        override fun onConnectionStateChange_Disconnect(
            gatt: BluetoothGatt,
            status: Int,
            newState: Int
        ) {
            LogUtil.d(TAG,"[connectToDevice] onConnectionStateChange_Disconnect")
        }

        override fun onConnectionTimeout() {
            LogUtil.d(TAG,"[onConnectionTimeout]")
            // Same branching as the handler's timeout case: background mode rescans, and bind mode
            // broadcasts not-found.
            when (connectMode) {
                ConnectMode.AlreadyBind -> {
                    reStartScan()
                }
                is ConnectMode.NotBindYet -> {
                    sendNoFoundMessage(arrayOf(targetDeviceData?.name ?: ""))
                }
            }
        }

    }

    /**
     * 取得連線中的裝置，進行綁定或資料同步
     */
    private fun getConnectedMeter() {
        LogUtil.d(TAG,"[getConnectedMeter] Start")
        coroutineScope.launch {
            // Without target data there is nothing to match or bind, so the scan restarts without
            // touching the meter.
            if (targetDeviceData == null) {
                LogUtil.d(TAG,"[getConnectedMeter] 資料不全！deviceConnectData is null")
                reStartScan()
                return@launch
            }

            // Initial acts as a flag. The read-and-upload step below runs only while the state is
            // still Initial.
            var deviceConnectState: BleDeviceConnectState = BleDeviceConnectState.Initial

            var deviceRecordDataList: List<DeviceRecordData> = listOf()
            try {
                // 偵測連接的裝置
                mMeter = MeterManager.detectConnectedMeter(mConnection)

                // 設定時間
                mMeter?.setSystemClock(Date())

                // 取得該裝置的序號
                val deviceSeqNo = mMeter?.getSerialNumberRecord()?.serialNumber

                // Detection, clock setting and serial read have already happened on the meter, in
                // both modes, before the mode decides between syncing and binding.
                when (connectMode) {
                    ConnectMode.AlreadyBind -> {
                        // 取得已配對的裝置列表
                        val allPairedDeviceList = App.getInstance().bleDeviceList.value
                            ?: listOf()

                        // 依名稱及 MAC 比對已綁定裝置
                        var matchedList = allPairedDeviceList.filter {
                            // Stage 1 requires both the name and the exact MAC of the device being
                            // connected.
                            it.name == targetDeviceData?.name
                        }.filter {
                            it.MAC == targetDeviceData?.mac
                        }

                        // Stage 2 fallback takes every bound record with MAC FF:FF:FF:FF:FF:FF,
                        // whatever its name, unlike onBleDeviceFound, which also requires the
                        // name.
                        if (matchedList.isEmpty()) {
                            matchedList = allPairedDeviceList.filter {
                                it.MAC == "FF:FF:FF:FF:FF:FF"
                            }
                            if (matchedList.isNotEmpty()) {
                                LogUtil.d(TAG, "[getConnectedMeter] 找到 MAC 為 FF:FF:FF:FF:FF:FF 的裝置：$matchedList")
                            }
                        } else {
                            LogUtil.d(TAG, "[getConnectedMeter] 找到目標 MAC ${targetDeviceData?.mac} 的裝置：$matchedList")
                        }

                        // 依裝置序號比對
                        val seqNoMatchedList = matchedList.filter {
                            // Stage 3 keeps records whose serial equals the meter's. With a null
                            // serial, only records whose deviceSeqNo is also null remain.
                            it.deviceSeqNo == deviceSeqNo
                        }

                        // With no serial match, nothing is read or uploaded and the scan restarts;
                        // the meter is not turned off here before reStartScan does it.
                        if (seqNoMatchedList.isEmpty()) {
                            LogUtil.d(TAG,"[getConnectedMeter] 沒有符合 $deviceSeqNo 的裝置！可能的列表：$matchedList")
                            reStartScan()
                            return@launch
                        }

                        // Each surviving record becomes one DeviceRecordData, so one meter can
                        // yield several users; getUser maps each userSeq to the library's user
                        // slot.
                        deviceRecordDataList = seqNoMatchedList.map {
                            DeviceRecordData(it.name, it.uuid, it.userSeq, getUser(it.userSeq))
                        }
                        LogUtil.d(TAG,"[connectToDevice] Match! 背景同步準備：$deviceRecordDataList")
                    }

                    is ConnectMode.NotBindYet -> {
                        // 綁定(bind)裝置
                        when (val bindDeviceResult = callBindDevice(
                            targetDeviceData?.mac,
                            targetDeviceData?.name,
                            deviceSeqNo,
                            targetDeviceData?.userSelect ?: ""
                        )) {
                            is DeviceBindingResult.Success -> {
                                // After a bind, the single entry uses the user's selection. The
                                // uuid comes from the bind response and is empty when the response
                                // had none.
                                deviceRecordDataList = listOf(
                                    DeviceRecordData(
                                        targetDeviceData?.name ?: "",
                                        bindDeviceResult.uuid,
                                        targetDeviceData?.userSelect ?: "",
                                        getUser(targetDeviceData?.userSelect)
                                    )
                                )

                                LogUtil.d(TAG,"[connectToDevice] 綁定完成! 同步準備：$deviceRecordDataList")
                            }

                            is DeviceBindingResult.Fail -> {
                                // The state set here is no longer Initial. That keeps the read
                                // and upload below from running. FailToBind is broadcast at the
                                // end, and the scan then restarts.
                                deviceConnectState =
                                    BleDeviceConnectState.FailToBind(bindDeviceResult.errorMsg)
                            }
                        }
                    }
                }

                // 取得資料、同步、綁定
                if (deviceConnectState is BleDeviceConnectState.Initial) {
                    // A null meter or a null serial gives
                    // MeterError("MESSAGE_STATE_NOT_SUPPORT_METER"). Otherwise the state is
                    // whatever getDeviceRecord returns.
                    deviceConnectState = mMeter?.let {
                        deviceSeqNo?.let {
                            getDeviceRecord(deviceRecordDataList)
                        }
                    }
                        ?: BleDeviceConnectState.MeterError("MESSAGE_STATE_NOT_SUPPORT_METER")
                }
            } catch (e: CheckSumErrException) {
                // Checksum errors and any other exception, from detection, clock setting, serial
                // reading, binding or reading, become MeterError carrying the exception message.
                deviceConnectState = BleDeviceConnectState.MeterError(e.message)
            } catch (e: Exception) {
                deviceConnectState = BleDeviceConnectState.MeterError(e.message)
            }

            LogUtil.d(TAG, "[connectToDevice] state = $deviceConnectState")
            LogUtil.d(TAG, "[connectToDevice] start Send Sync State = "+Thread.currentThread().name)

            // In bound mode the result is only logged, never broadcast. After 3 seconds the scan
            // restarts, so background syncing keeps looping over the bound devices. In bind mode
            // the outcome is broadcast once, and the scan restarts only after a failed bind.
            when(connectMode) {
                ConnectMode.AlreadyBind -> {
                    delay(3000)

                    reStartScan()
                }
                is ConnectMode.NotBindYet -> {
                    // API 綁定裝置 完成
                    sendSyncStateMessage(deviceConnectState)
                    // Only a failed bind rescans. A successful bind or any other outcome in bind
                    // mode ends the cycle after the single broadcast.
                    if (deviceConnectState is BleDeviceConnectState.FailToBind) {
                        reStartScan()
                    }
                }
            }
        }
    }

    /**
     * Handle exceptions and return a MeterError state
     * @param errorMessage String?
     * @param needMeterRelease Boolean
     * @return BleDeviceConnectState
     */
    private fun handleException(errorMessage: String?, needMeterRelease: Boolean = false): BleDeviceConnectState {
        // 操作結束 重新掃描BLE裝置
        reStartScan()

        // Side effect first: the scan restarts at once (meter off, release, background scan)
        // before the error state goes back to the caller.
        return BleDeviceConnectState.MeterError(errorMessage)
    }

    /**
     *  讀取裝置資料並上傳
     *  FORA W600：讀取目前使用者的資料後套用至所有裝置使用者
     *  FORA O2：於主執行緒讀取
     *  其他裝置：依各裝置使用者讀取指定的記憶區
     */
    private suspend fun getDeviceRecord(devices: List<DeviceRecordData>): BleDeviceConnectState {
        LogUtil.d(TAG,"[getDeviceRecord] ------ 開始進行資料讀取! 共${devices.size}個裝置使用者 ------ ")
        var deviceConnectState: BleDeviceConnectState = BleDeviceConnectState.Initial

        // The first entry's name picks the branch for all entries. An empty list throws here, and
        // getConnectedMeter's catch turns that into MeterError.
        val deviceName = devices[0].name

        // For this name, one read for CurrentUser is shared by every entry, and
        // getWeightScaleValue's traget parameter can filter the shared records by user.
        if (deviceName == "FORA W600") {
            try {
                //FORA W600
                LogUtil.d(TAG,"[getDeviceRecord] 開始讀取FORA W600裝置資料!")
                val dataRecords = getStorageRecords(deviceName, PCLinkLibraryEnum.User.CurrentUser)

                devices.forEach {
                    it.records = dataRecords
                }
            } catch (ex: Exception) {
                LogUtil.d(TAG,"[getDeviceStatus] 讀取FORA W600裝置資料時發生問題! ${ex.message}")
                return handleException(ex.message, true)
            }
        }
        else if (deviceName == "FORA O2") {
            // For this name, the list goes to checkNewReadings on the main dispatcher. Nothing is
            // read here, and the meter is not turned off below.
            withContext(Dispatchers.Main) {
                checkNewReadings(this, devices)
            }
        }
        else {
            // Other devices read each entry's own queryUser memory in list order. The first
            // failing read returns through handleException, so nothing is uploaded for any entry.
            devices.forEachIndexed { index, deviceRecordData ->
                LogUtil.d(
                    TAG,
                    "[getDeviceRecord] [$index] ${deviceRecordData.queryUser} 開始讀取裝置資料! device = $deviceRecordData"
                )
                try {
                    val dataRecords = getStorageRecords(deviceRecordData.name, deviceRecordData.queryUser)

                    devices[index].records = dataRecords
                } catch (ex: Exception) {
                    LogUtil.d(
                        TAG,
                        "[getDeviceStatus] [$index] ${deviceRecordData.queryUser} 讀取裝置資料時發生問題! ${ex.message}"
                    )
                    return handleException(ex.message, true)
                }
            }
        }

        if(deviceName != "FORA O2") {
            LogUtil.d(TAG," ------ [getDeviceRecord] 資料讀取完畢! 關閉機器 ------ ")

            // The meter is switched off once reading ends, before the network calls.
            mMeter?.turnOffMeterOrBluetooth(0)
        }

        LogUtil.d(TAG," ------ [getDeviceRecord] 開始取得上次同步資訊! ------ ")
        // Sync status is fetched only after reading. On failure nothing is uploaded and the scan
        // restarts through handleException.
        val resultSyncStatus = getLastSyncStatus()
        val lastSyncStatus: List<GetHealthDataSyncStatusResponse>
        when (resultSyncStatus) {
            is GetLastSyncResult.Success -> {
                LogUtil.d(TAG,"[getDeviceRecord] 取得上次同步資訊成功 ${resultSyncStatus.syncStatus}")
                lastSyncStatus = resultSyncStatus.syncStatus
            }
            is GetLastSyncResult.Fail -> {
                LogUtil.d(TAG,"[getDeviceRecord] 取得上次同步資訊時發生錯誤 ${resultSyncStatus.errorMsg}")
                return handleException(resultSyncStatus.errorMsg)
            }
        }

        LogUtil.d(TAG," ------ [getDeviceRecord] 開始進行資料比對及上傳！ ------ ")
        // uploadAllDeviceRecords gets this IO scope, the entries with their records and the
        // filtered sync list, and its returned state becomes the result.
        withContext(Dispatchers.IO) {
            deviceConnectState = uploadAllDeviceRecords(this, devices, lastSyncStatus)
        }

        LogUtil.d(TAG,"[getDeviceStatus] After GetRecords & Sync &  Bind thread = "+Thread.currentThread().name)
        return deviceConnectState
    }

    /**
     * 取得上次同步資料，API：getHealthDataSyncStatus
     * @return GetLastSyncResult
     */
    private suspend fun getLastSyncStatus(): GetLastSyncResult {
        LogUtil.d(TAG, "[getLastSyncStatus] START!")

        val result = ApiHelper.Phr.getHealthDataSyncStatus()

        return when {
            result?.success == true && result.data != null -> {
                // Only entries whose channel is "APPDevice" are kept; an empty filtered list still
                // counts as Success.
                val filteredList = result.data?.filter { it.channel == "APPDevice" } ?: listOf()

                LogUtil.d(TAG, "[getLastSyncStatus] Success! deviceSyncStatus = $filteredList")
                GetLastSyncResult.Success(filteredList)
            }
            else -> {
                LogUtil.d(TAG, "[getLastSyncStatus] Fail! ${result?.message}")
                // A null response and an unsuccessful one both become Fail, with a null message
                // turned into an empty string.
                GetLastSyncResult.Fail(result?.message ?: "")
            }
        }
    }

    /**
     * 轉換成Map
     * Key: 測量類型代碼 Code
     * Value: 最後同步時間
     */
    fun convertLastDataSyncMap(
        lastSyncStatusList: List<GetHealthDataSyncStatusResponse>,
        uuid: String
    ): Map<MeasureCategoryCode, Instant> {
        // Example: an entry for this uuid with a blood-pressure category and a lastSyncDate
        // parsing to 10:00:00 gives map[BLOOD_PRESSURE] = 10:00:01.
        val map = mutableMapOf<MeasureCategoryCode, Instant>()
        lastSyncStatusList
            .filter { it.deviceUUID == uuid }
            .forEach {
                val key = MeasureCategoryHelper.mapCategoryCode(it.measureCategory)

                // Entries with no date leave that category out of the map.
                if (it.lastSyncDate.isNullOrEmpty()) return@forEach

                // One second is added, so isDataWithinValidTime's strict isAfter test passes only
                // records later than one second after the stored time. A date CalendarUtil cannot
                // parse gives null and no entry.
                val value = CalendarUtil.parseStringToInstant(it.lastSyncDate)?.plusSeconds(1)

                if (value != null) {
                    // When several entries for this uuid map to one category, the later entry in
                    // the list overwrites the earlier.
                    map[key] = value
                }
            }

        return map
    }

    /**
     * 用於裝置綁定
     * @param mac String?
     * @param name String?
     * @param seqNo String?
     * @param userSeq String?
     * @return DeviceBindingResult
     */
    private suspend fun callBindDevice(
        mac: String?,
        name: String?,
        seqNo: String?,
        userSeq: String?
    ): DeviceBindingResult {
        LogUtil.d(TAG,"[bindDevice] START!")

        // All three identifiers must be non-empty; otherwise no request is sent and the localized
        // not-complete message is returned.
        if (seqNo.isNullOrEmpty() || name.isNullOrEmpty() || mac.isNullOrEmpty()) {
            LogUtil.d(TAG,"[bindDevice] data is not complete")

            return DeviceBindingResult.Fail(errorMsg = App.getInstance().getString(R.string.error_data_not_complete))
        }

        // 藍牙綁定的Request
        val request = BleDeviceBindRequest(
            deviceMAC = mac,
            deviceName = name,
            deviceSeqNo = seqNo,
            deviceUserSeq = userSeq,
        )

        // 請求綁定
        val response = ApiHelper.Device.bindBleDevice(request)

        // A null response, a success flag of false, or missing data all fail, with the server
        // message or an empty string.
        if (response == null || !response.success || response.data == null) {
            LogUtil.d(TAG,"[bindDevice] Fail: ${response?.message}")
            return DeviceBindingResult.Fail(errorMsg = response?.message ?: "")
        }

        // 需要重新取得清單，讓裝置清單統一
        getDeviceList()

        // A successful response without a device uuid still yields Success with an empty uuid.
        val responseData = response.data as DeviceBindResponse?
        val uuid = responseData?.device?.uuid ?: ""
        LogUtil.d(TAG,"[bindDevice] Success! get uuid $uuid")
        return DeviceBindingResult.Success(uuid = uuid)
    }

    /**
     * 讀取裝置儲存的紀錄
     * @param deviceName String
     * @param user User
     * @return List<AbstractRecord>
     */
    private suspend fun getStorageRecords(deviceName: String?, user: PCLinkLibraryEnum.User): List<AbstractRecord> {
        // The blocking read runs on IO. A null result becomes an empty list, null entries are
        // dropped, and a null name is passed as an empty string.
        return withContext(Dispatchers.IO) {
            readStorageRecords(deviceName.orEmpty(), user)?.filterNotNull().orEmpty()
        }
    }

    /**
     * 量測後資料上傳
     * @param device DeviceRecordData
     * @return BleDeviceConnectState
     */
    suspend fun readAndUploadMeasureData(device: DeviceRecordData): BleDeviceConnectState {
        // Hands this IO scope to the overload that takes a CoroutineScope and returns its state.
        return withContext(Dispatchers.IO) {
            readAndUploadMeasureData(this, device)
        }
    }

    /**
     * 上傳裝置資料，API：uploadAppDeviceData
     * @param uploadData UploadAppDeviceDataRequest
     * @return BleDeviceConnectState
     */
    suspend fun uploadDeviceData(
        uploadData: UploadAppDeviceDataRequest
    ): BleDeviceConnectState {
        var deviceConnectState: BleDeviceConnectState = BleDeviceConnectState.Initial

        LogUtil.d(TAG, "[uploadDeviceData] START!")

        // A null result, success false or null data all give FailToUpload with the server message,
        // which may be null; only a complete success gives Success.
        val result = ApiHelper.Phr.uploadAppDeviceData(uploadData)

        when {
            result == null || !(result.success) || result.data == null -> {
                deviceConnectState = BleDeviceConnectState.FailToUpload(result?.message)
            }
            else -> {
                LogUtil.d(TAG, "[uploadDeviceData] Success!")
                deviceConnectState = BleDeviceConnectState.Success
            }
        }

        return deviceConnectState
    }

    /**
     * 用戶編號
     * 對應 PCLinkLibraryEnum.User
     * @param userSeq String?
     * @return User
     */
    private fun getUser(userSeq: String?): PCLinkLibraryEnum.User {
        // toString() turns null into "null", which falls to CurrentUser. "2" gives User2, and "5"
        // or "" gives CurrentUser.
        val user = when (userSeq.toString()) {
            "1" -> PCLinkLibraryEnum.User.User1
            "2" -> PCLinkLibraryEnum.User.User2
            "3" -> PCLinkLibraryEnum.User.User3
            "4" -> PCLinkLibraryEnum.User.User4
            else -> PCLinkLibraryEnum.User.CurrentUser
        }

        LogUtil.d(TAG,"[getUser] user = $user")

        return user
    }

    /**
     * 讀取[血壓]資料
     * @param index Int
     * @param record BloodPressureRecord
     * @param lastSync Instant?
     * @return List<MeasureData>?
     */
    fun getBloodPressureValue(
        index: Int,
        record: BloodPressureRecord,
        lastSync: Instant?
    ): List<MeasureData>? {
        // Returns null for a record older than five years or not after lastSync. Otherwise it
        // returns one MeasureData holding systolic, diastolic and pulse under the blood-pressure
        // code, dated by CalendarUtil.getMeasureDate.
        val value = record.measureTime
        val isWithin = isDataWithinValidTime(value, lastSync)

        if (!isWithin) return null

        val sys = record.systolicValue.toString() // 收縮壓
        val dia = record.diastolicValue.toString() // 舒張壓
        val pulse = record.pulseValue.toString() // 脈搏

        val formattedDate = CalendarUtil.getMeasureDate(value)

        LogUtil.d(TAG,"getValue [$index]血壓: S:$sys/D:$dia/P:$pulse[$formattedDate]")

        val measureDataList = listOf(MeasureData(
            mapOf(
                BloodPressureRecordType.SYSTOLIC.code to sys,
                BloodPressureRecordType.DIASTOLIC.code to dia,
                BloodPressureRecordType.PULSE.code to pulse
            ),
            MeasureCategoryCode.BLOOD_PRESSURE.code,
            formattedDate
        ))

        return measureDataList
    }

    /**
     * 讀取[血糖]資料
     * @param index Int
     * @param record BloodGlucoseRecord
     * @param lastMap Map<MeasureCategoryCode, Instant>
     * @return List<MeasureData>?
     */
    fun getBloodGlucoseValue(
        index: Int,
        record: BloodGlucoseRecord,
        lastMap: Map<MeasureCategoryCode, Instant?>
    ): List<MeasureData>? {
        // Each measurement is checked against its own category's cutoff in lastMap, so one record
        // can add glucose, hematocrit and hemoglobin entries independently.
        val dataList:MutableList<MeasureData> = mutableListOf()
        val value = record.measureTime
        val formattedDate = CalendarUtil.getMeasureDate(value)
        val result = record.glucoseValue.toString() // 血糖值
        val type = record.type // 血糖類型

        val isWithin = isDataWithinValidTime(value, lastMap[MeasureCategoryCode.BLOOD_GLUCOSE])
        if (isWithin) {
            // AC maps to before-meal, PC to after-meal, and every other type to OTHER.
            val mealType = when (type) {
                PCLinkLibraryEnum.BloodGlucoseType.AC -> BloodGlucoseRecordType.BEFORE_MEAL
                PCLinkLibraryEnum.BloodGlucoseType.PC -> BloodGlucoseRecordType.AFTER_MEAL
                else -> BloodGlucoseRecordType.OTHER
            }

            dataList.add(MeasureData(
                mapOf(mealType.code to result),
                MeasureCategoryCode.BLOOD_GLUCOSE.code,
                formattedDate
            ))
        }

        // The extra readings come from sub-arguments. The Int truncation of mSubArgValue is sent
        // as hematocrit and mSubArg2Value as hemoglobin, only when mSubArgType2 is HEMATOCRIT and
        // the Int is not 0xFFFF.
        val redUnit = record.mSubArgValue.toInt()
        val actionType = record.mSubArgType2

        // 三合一血糖：另含紅血球容積比及血紅素
        if (actionType == PCLinkLibraryEnum.BloodGlucoseType.HEMATOCRIT && redUnit != 0xFFFF) {
            val isHCTWithin = isDataWithinValidTime(value, lastMap[MeasureCategoryCode.HEMATOCRIT])
            val isHGBWithin = isDataWithinValidTime(value, lastMap[MeasureCategoryCode.HEMOGLOBIN])
            val hbValue = StringUtils.toDecimalFormat(record.mSubArg2Value) // 血紅素

            LogUtil.d(
                TAG,
                "getValue [$index]三合一血糖: $result(${type}) / " +
                        "紅血球容積比: $redUnit / " +
                        "血紅素: $hbValue " +
                        "[$formattedDate]"
            )

            if (isHCTWithin) {
                dataList.add(MeasureData(
                    mapOf(HematocritRecordType.HEMATOCRIT.code to redUnit.toString()),
                    MeasureCategoryCode.HEMATOCRIT.code,
                    formattedDate
                ))
            }

            if (isHGBWithin) {
                dataList.add(MeasureData(
                    mapOf(HemoglobinRecordType.HEMOGLOBIN.code to hbValue),
                    MeasureCategoryCode.HEMOGLOBIN.code,
                    formattedDate
                ))
            }
        }
        else {
            LogUtil.d(
                TAG,
                "getValue [$index]血糖: $result(${type}) [$formattedDate]"
            )
        }

        // null when nothing passed its cutoff, for example when glucose is already synced and the
        // record has no extra readings.
        return if (dataList.isEmpty()) null else dataList
    }

    /**
     * 讀取[體溫]資料
     * @param index Int
     * @param record TemperatureRecord
     * @param lastSync Instant?
     * @return List<MeasureData>?
     */
    fun getTemperatureValue(
        index: Int,
        record: TemperatureRecord,
        lastSync: Instant?
    ): List<MeasureData>? {
        // Same five-year and last-sync filter as the other readers; the temperature goes through
        // StringUtils.toDecimalFormat before sending.
        val value = record.measureTime
        val isWithin = isDataWithinValidTime(value, lastSync)

        if (!isWithin) return null

        val objectTemperature = StringUtils.toDecimalFormat(record.objectTemperatureValue) // 體溫

        val formattedDate = CalendarUtil.getMeasureDate(value)

        LogUtil.d(TAG,"getValue [$index]體溫: $objectTemperature [$formattedDate]")

        return listOf(
            MeasureData(
                mapOf(BodyTemperatureRecordType.BODY_TEMPERATURE.code to objectTemperature),
                MeasureCategoryCode.BODY_TEMPERATURE.code,
                formattedDate
            )
        )
    }

    /**
     * 讀取[血氧]資料
     * @param index Int
     * @param record SpO2Record
     * @param lastSync Instant?
     * @return List<MeasureData>?
     */
    fun getSpO2Value(
        index: Int,
        record: SpO2Record,
        lastSync: Instant?
    ): List<MeasureData>? {
        // Same filter as the other readers. SpO2 and pulse go out together in one MeasureData as
        // plain toString values.
        val value = record.measureTime
        val isWithin = isDataWithinValidTime(value, lastSync)

        if (!isWithin) return null

        val spO2 = record.spO2.toString() // 血氧
        val pulse = record.pulse.toString() // 脈率

        val formattedDate = CalendarUtil.getMeasureDate(value)

        LogUtil.d(TAG,"getValue [$index]血氧: spO2:$spO2/pulse:$pulse [$formattedDate]")

        return listOf(MeasureData(
            mapOf(
                BloodOxygenRecordType.BLOOD_OXYGEN.code to spO2,
                BloodOxygenRecordType.PULSE.code to pulse
            ),
            MeasureCategoryCode.BLOOD_OXYGEN.code,
            formattedDate
        ))
    }

    /**
     * 讀取[體重、體脂]資料
     * @param index Int
     * @param record WeightScaleRecord
     * @param lastSync Instant?
     * @return List<MeasureData>?
     */
    fun getWeightScaleValue(
        index: Int,
        record: WeightScaleRecord,
        lastSync: Instant?,
        traget: PCLinkLibraryEnum.User? = null
    ): List<MeasureData>? {
        // Dates are filtered first, so the user check below runs only for records that would
        // otherwise be sent.
        val value = record.measureTime
        val isWithin = isDataWithinValidTime(value, lastSync)

        if (!isWithin) return null

        // With traget set, records whose code differs from traget.value are dropped. With traget
        // null, every user's record passes.
        if (traget != null && record.code != traget.value) {
            LogUtil.d(TAG,"W600[$index] 移除該${record.code}的資料 綁定的是$traget")
            return null
        }

        val weight = StringUtils.toDecimalFormat(record.weight) // 體重
        val bmi = StringUtils.toDecimalFormat(record.bmi) // BMI
        // bmr is sent as plain toString, while the other body values go through toDecimalFormat.
        val bmr = record.bmr.toString() // 基礎代謝
        val bodyFat = StringUtils.toDecimalFormat(record.bf) // 體脂肪
        val bodyStarch = StringUtils.toDecimalFormat(record.muscleRatio) // 肌肉量
        val bodyWater = StringUtils.toDecimalFormat(record.bw) // 水分
        val offFat = StringUtils.toDecimalFormat(record.offFat) // 內臟脂肪

        val formattedDate = CalendarUtil.getMeasureDate(value)

        LogUtil.d(
            TAG,
            "getValue [$index]W600: " +
                    "身體組成：weight:$weight/bmi:$bmi/bmr:$bmr/bf:$bodyFat/muscle:$bodyStarch/bw:$bodyWater" + "/offFat:$offFat/" + "[$formattedDate]"
        )

        // All seven body values travel in one MeasureData under the BODY category code.
        return listOf(MeasureData(
            mapOf(
                BodyRecordType.WEIGHT.code to weight,
                BodyRecordType.BODY_FAT.code to bodyFat,
                BodyRecordType.BODY_WATER.code to bodyWater,
                BodyRecordType.BMI.code to bmi,
                BodyRecordType.MUSCLE.code to bodyStarch,
                BodyRecordType.BMR.code to bmr,
                BodyRecordType.VISCERAL_FAT.code to offFat
            ),
            MeasureCategoryCode.BODY.code,
            formattedDate
        ))
    }

    /**
     * 讀取[紅血球容積比]資料
     * @param index Int
     * @param record HCTRecord
     * @param lastSync Instant?
     * @return List<MeasureData>?
     */
    fun getHematocritValue(
        index: Int,
        record: HCTRecord,
        lastSync: Instant?
    ): List<MeasureData>? {
        // Same filter as the other readers; the hematocrit value is sent as plain toString.
        val value = record.measureTime
        val isWithin = isDataWithinValidTime(value, lastSync)

        if (!isWithin) return null

        val hctValue = record.value.toString() // 紅血球容積比

        val formattedDate = CalendarUtil.getMeasureDate(value)

        LogUtil.d(TAG,"getValue [$index] 紅血球容積比: $hctValue [$formattedDate]")

        return listOf(MeasureData(
            mapOf(HematocritRecordType.HEMATOCRIT.code to hctValue),
            MeasureCategoryCode.HEMATOCRIT.code,
            formattedDate
        ))
    }

    /**
     * 讀取[血紅素]資料
     * @param index Int
     * @param record HBRecord
     * @param lastSync Instant?
     * @return List<MeasureData>?
     */
    fun getHemoglobinValue(
        index: Int,
        record: HBRecord,
        lastSync: Instant?
    ): List<MeasureData>? {
        // Same filter as the other readers; hemoglobin is formatted with toDecimalFormat.
        val value = record.measureTime
        val isWithin = isDataWithinValidTime(value, lastSync)

        if (!isWithin) return null

        val hbValue = StringUtils.toDecimalFormat(record.value) // 血紅素

        val formattedDate = CalendarUtil.getMeasureDate(value)

        LogUtil.d(TAG,"getValue [$index] 血紅素: $hbValue [$formattedDate]")

        return listOf(MeasureData(
            mapOf(HemoglobinRecordType.HEMOGLOBIN.code to hbValue),
            MeasureCategoryCode.HEMOGLOBIN.code,
            formattedDate
        ))
    }

    /**
     * 讀取[酮體]資料
     * @param index Int
     * @param record KTRecord
     * @param lastSync Instant?
     * @return List<MeasureData>?
     */
    fun getKetonesValue(
        index: Int,
        record: KTRecord,
        lastSync: Instant?
    ): List<MeasureData>? {
        val value = record.measureTime
        val isWithin = isDataWithinValidTime(value, lastSync)

        if (!isWithin) return null

        // The stored value is divided by 30 and cut down to one decimal place before formatting.
        // 25 gives 0.8333, floor(8.333) / 10 gives 0.8, and 29.9 gives 0.9.
        val ktValue = StringUtils.toDecimalFormat(convertKetoneMgdlToMmol(record.value)) // 酮體

        val formattedDate = CalendarUtil.getMeasureDate(value)

        LogUtil.d(TAG,"getValue [$index] 酮體: $ktValue [$formattedDate]")

        return listOf(MeasureData(
            mapOf(KetonesRecordType.KETONES.code to ktValue),
            MeasureCategoryCode.KETONES.code,
            formattedDate
        ))
    }

    /**
     * 轉換酮體
     * @param mgdl 輸入的mg/dL單位值
     * @return 無條件捨去到小數點後第一位的mmol單位值
     */
    private fun convertKetoneMgdlToMmol(mgdl: Double): Double {
        // 轉換到 mmol/L
        val mmol = mgdl / 30.0

        // 取無條件捨去到小數點後第一位
        return floor(mmol * 10.0) / 10.0
    }

    /**
     * 讀取[尿酸]資料
     * @param index Int
     * @param record UARecord
     * @param lastSync Instant?
     * @return List<MeasureData>?
     */
    fun getUricAcidValue(
        index: Int,
        record: UARecord,
        lastSync: Instant?
    ): List<MeasureData>? {
        // Same filter as the other readers; uric acid is formatted with toDecimalFormat.
        val value = record.measureTime
        val isWithin = isDataWithinValidTime(value, lastSync)

        if (!isWithin) return null

        val uaValue = StringUtils.toDecimalFormat(record.value) // 尿酸

        val formattedDate = CalendarUtil.getMeasureDate(value)

        LogUtil.d(TAG,"getValue [$index] 尿酸: $uaValue [$formattedDate]")

        return listOf(MeasureData(
            mapOf(UricAcidRecordType.URIC_ACID.code to uaValue),
            MeasureCategoryCode.URIC_ACID.code,
            formattedDate
        ))
    }

    /**
     * 讀取[膽固醇]資料
     * @param index Int
     * @param record CHOLRecord
     * @param lastSync Instant?
     * @return List<MeasureData>?
     */
    fun getCholesterolValue(
        index: Int,
        record: CHOLRecord,
        lastSync: Instant?
    ): List<MeasureData>? {
        // Same filter as the other readers; cholesterol is sent as plain toString.
        val value = record.measureTime
        val isWithin = isDataWithinValidTime(value, lastSync)

        if (!isWithin) return null

        val cholValue = record.value.toString() // 膽固醇

        val formattedDate = CalendarUtil.getMeasureDate(value)

        LogUtil.d(TAG,"getValue [$index] 膽固醇: $cholValue [$formattedDate]")

        return listOf(MeasureData(
            mapOf(CholesterolRecordType.CHOLESTEROL.code to cholValue),
            MeasureCategoryCode.CHOLESTEROL.code,
            formattedDate
        ))
    }

    /**
     * 是否符合條件
     * @param target Date
     * @param lastSync Instant?
     * @return Boolean
     */
    private fun isDataWithinValidTime(target: Date, lastSync: Instant?): Boolean {
        // The five-year test compares calendar dates in CalendarUtil.twZone, while the lastSync
        // test compares exact instants.
        val currentDate = LocalDate.now(CalendarUtil.twZone) //現在的日期
        val startDate = target.toInstant().atZone(CalendarUtil.twZone).toLocalDate() //起始日期
        // If today is day D, a record dated D minus five years passes, and one dated the day
        // before that fails; a null lastSync passes every recent record.
        val fiveYearsAgo = currentDate.minusYears(5) //五年前的日期

        //資料在五年內(含)、且晚於取得的資料同步最後時間
        val isUploadDate = (startDate.isAfter(fiveYearsAgo) || startDate.isEqual(fiveYearsAgo))
                && ((lastSync == null) || (target.toInstant().isAfter(lastSync)))

        return isUploadDate
    }

    /**
     * 解綁裝置
     * @param uuid String
     * @return DeviceUnbindResult
     */
    suspend fun unbind(uuid: String): DeviceUnbindResult {
        // The device list is refreshed whether or not the unbind succeeded, before the result is
        // checked.
        val ids = listOf(uuid)
        val request = DeviceUnbindRequest(uuid = ids)
        val result = ApiHelper.Device.unbind(request)

        getDeviceList()

        // Success requires a non-null result with success true. A null result gives Fail with an
        // empty message.
        result?.let {
            if (result.success) {
                return DeviceUnbindResult.Success
            }
        }

        return DeviceUnbindResult.Fail(result?.message ?: "")
    }

    /**
     * 解綁fora裝置
     * @param uuid String
     * @return DeviceUnbindResult
     */
    suspend fun foraUnbind(uuid: String): DeviceUnbindResult {
        // Same flow as unbind, but through the foraUnbind endpoint; the list is refreshed either
        // way.
        val ids = listOf(uuid)
        val request = DeviceUnbindRequest(uuid = ids)
        val result = ApiHelper.Device.foraUnbind(request)

        getDeviceList()

        result?.let {
            if (result.success) {
                return DeviceUnbindResult.Success
            }
        }

        return DeviceUnbindResult.Fail(result?.message ?: "")
    }

    private fun sendNoFoundMessage(name: Array<String>) {
        // Sends the FAIL event, the not-found text, name[0] and the bind-mode flag. The callers in
        // this class always pass at least one name.
        val message =
            Intent("BLE_DEVICE_DATA_SYNC").putExtra(
                "BLE_DEVICE_CONNECT_STATE",
                BleDeviceSyncState.FAIL.event
            ).putExtra("BLE_DEVICE_CONNECT_ERROR",
                App.getInstance().getString(R.string.health_device_not_found))
                .putExtra("BLE_DEVICE_CONNECT_NAME", name[0])
                .putExtra("BLE_DEVICE_BIND_MODE", (connectMode is ConnectMode.NotBindYet))
        App.getInstance().sendBroadcast(message)
    }

    /**
     * 發送"未啟用藍牙"廣播
     */
    private fun sendBleEnableMessage() {
        // Sends BLE_UNABLE with the bind-mode flag and no error text.
        val message = Intent("BLE_DEVICE_DATA_SYNC").putExtra(
            "BLE_DEVICE_CONNECT_STATE",
            BleDeviceSyncState.BLE_UNABLE.event
        )
            .putExtra("BLE_DEVICE_BIND_MODE", (connectMode is ConnectMode.NotBindYet))
        App.getInstance().sendBroadcast(message)
    }

    /**
     * 發送"權限配置"廣播
     * @param hint String
     */
    private fun sendPermissionRequiredMessage(hint: String) {
        // The bind-mode flag is computed before connectMode is reset, so the broadcast still says
        // bind mode while the manager falls back to AlreadyBind.
        val message = Intent("BLE_DEVICE_DATA_SYNC").putExtra(
            "BLE_DEVICE_CONNECT_STATE",
            BleDeviceSyncState.PERMISSION_REQUEST.event
        ).putExtra("BLE_DEVICE_BIND_MODE", (connectMode is ConnectMode.NotBindYet))
            .putExtra("BLE_DEVICE_CONNECT_ERROR", hint)

        if (connectMode is ConnectMode.NotBindYet) {
            connectMode = ConnectMode.AlreadyBind
        }

        App.getInstance().sendBroadcast(message)
    }

    /**
     * 發送"未開啟位置"廣播
     */
    private fun sendLocationEnableMessage() {
        // Like the permission broadcast, it captures the flag first and then drops a pending bind
        // mode.
        val message = Intent("BLE_DEVICE_DATA_SYNC").putExtra(
            "BLE_DEVICE_CONNECT_STATE",
            BleDeviceSyncState.LOCATION_REQUEST.event
        )
            .putExtra("BLE_DEVICE_BIND_MODE", (connectMode is ConnectMode.NotBindYet))

        if (connectMode is ConnectMode.NotBindYet) {
            connectMode = ConnectMode.AlreadyBind
        }

        App.getInstance().sendBroadcast(message)
    }

    /**
     * 發送"同步資料"結果廣播
     * @param bluConnectState BleDeviceConnectState
     */
    private fun sendSyncStateMessage(bluConnectState: BleDeviceConnectState) {
        // transform() chooses the sync event. The error extra is added only when the state carries
        // an error text, and the name is that of targetDeviceData, which may be null.
        val bleDeviceSyncState = bluConnectState.transform()

        val msg = Intent("BLE_DEVICE_DATA_SYNC")
            .putExtra("BLE_DEVICE_CONNECT_STATE", bleDeviceSyncState.event)
            .putExtra("BLE_DEVICE_CONNECT_NAME", targetDeviceData?.name)
            .putExtra("BLE_DEVICE_BIND_MODE", (connectMode is ConnectMode.NotBindYet))

        bluConnectState.error?.let {
            msg.putExtra("BLE_DEVICE_CONNECT_ERROR", it)
        }

        App.getInstance().sendBroadcast(msg)
    }

    /**
     * 發送"讀取中"廣播
     */
    private fun sendLoadingMessage() {
        LogUtil.d(TAG, "[sendLoadingMessage]")
        // Sent only from bind-mode startDiscovery, so the flag it carries is true there.
        val message = Intent("BLE_DEVICE_DATA_SYNC")
            .putExtra(
                "BLE_DEVICE_CONNECT_STATE",
                BleDeviceSyncState.LOADING.event
            )
            .putExtra("BLE_DEVICE_BIND_MODE", (connectMode is ConnectMode.NotBindYet))
        App.getInstance().sendBroadcast(message)
    }

    /**
     * 發送"藍牙不支援"廣播
     */
    private fun sendNotSupportMessage() {
        // Sent during setup when no Bluetooth adapter exists; setup still continues afterwards.
        val message = Intent("BLE_DEVICE_DATA_SYNC")
            .putExtra(
                "BLE_DEVICE_CONNECT_STATE",
                BleDeviceSyncState.BLE_NOT_SUPPORT.event
            )
            .putExtra("BLE_DEVICE_BIND_MODE", (connectMode is ConnectMode.NotBindYet))
        App.getInstance().sendBroadcast(message)
    }

    /**
     * Public, unlike the other senders. The message holds the serial, or null when deviceInfo is
     * missing. The Parcelable cast throws ClassCastException if the device type does not implement
     * Parcelable.
     */
    fun sendScanDeviceMessage(device: VUBleDevice) {
        val markdownTitle = "掃描到" + device.name
        val markdownMsg = "mac: ${device.macAddress}\nserial: ${device.deviceInfo?.serial}"
        val message = Intent("BLE_DEVICE_DATA_SYNC")
            .putExtra(
                "BLE_DEVICE_CONNECT_STATE",
                BleDeviceSyncState.SCAN_DEVICE_SUCCESS.event
            )
            .putExtra("BLE_DEVICE_SCAN_TITLE", markdownTitle)
            .putExtra("BLE_DEVICE_SCAN_MSG", markdownMsg)
            .putExtra("BLE_DEVICE_SCAN_DATA", device as Parcelable)
        App.getInstance().sendBroadcast(message)
    }
    /**
     * Success carries the server uuid, which is empty when absent. Fail's message ends up in
     * FailToBind.
     */
    sealed class DeviceBindingResult {
        data class Success(val uuid: String = "") : DeviceBindingResult()
        data class Fail(val errorMsg: String = "") : DeviceBindingResult()
    }

    /**
     * Success is a single object; Fail carries the server message, or an empty string for a null
     * result.
     */
    sealed class DeviceUnbindResult {
        object Success : DeviceUnbindResult()
        data class Fail(val errorMsg: String = "") : DeviceUnbindResult()
    }

    /**
     * Success holds only the "APPDevice" channel entries; Fail holds the server message or an
     * empty string.
     */
    sealed class GetLastSyncResult {
        data class Success(val syncStatus: List<GetHealthDataSyncStatusResponse>) : GetLastSyncResult()
        data class Fail(val errorMsg: String = "") : GetLastSyncResult()
    }

    /**
     * NotBindYet.userSelect may be null, and the readers here fall back to an empty string.
     */
    sealed class ConnectMode {
        object AlreadyBind : ConnectMode()
        data class NotBindYet(val userSelect: String? = "") : ConnectMode()
    }
}
