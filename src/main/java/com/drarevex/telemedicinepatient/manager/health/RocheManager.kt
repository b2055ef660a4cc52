/*
 * Finds a BLE glucose meter, connects to it and uploads its new readings. discovery starts a scan
 * with a 15-second timeout. The scan collector hands the first device that advertises the glucose
 * service to GlucoseService. The glucose collector then identifies the meter by its serial number,
 * either matching a paired device (targetName null) or binding it through the API (targetName
 * set), and uploads records newer than the server's last sync date. Both collectors share
 * targetName, connectedDevice and isConnected; release resets connectedDevice and cancels the
 * timeout.
 */
package com.drarevex.telemedicinepatient.manager.health

import android.bluetooth.le.ScanResult
import android.content.Intent
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.manager.health.model.BleDeviceSyncState
import com.drarevex.telemedicinepatient.network.ApiHelper
import com.drarevex.telemedicinepatient.network.model.request.BleDeviceBindRequest
import com.drarevex.telemedicinepatient.network.model.request.MeasureData
import com.drarevex.telemedicinepatient.network.model.request.UploadAppDeviceDataRequest
import com.drarevex.telemedicinepatient.util.CalendarUtil
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.LogUtil
import com.quanoto.ble.BleScanEvent
import com.quanoto.ble.BleScanManager
import com.quanoto.gls.GlucoseEvent
import com.quanoto.gls.GlucoseService
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object RocheManager {
    private const val TAG = "RocheManager"
    private var rocheBleManager: BleScanManager
    private var glucoseService: GlucoseService
    /**
     * Holds only the scan timeout job, so cancelChildren here cancels a pending timeout while the
     * scope stays usable for the next discovery.
     */
    private var timeoutCoroutineScope = CoroutineScope(Dispatchers.IO)
    /**
     * With SupervisorJob, a failing child such as one collector does not cancel its siblings or
     * the managers built on this scope.
     */
    private var rocheCoroutineScop = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Null means background sync of already paired devices; a model name means a user-started
     * bind, and only then are state broadcasts sent.
     */
    private var targetName: String? = null
    private var isConnected = false

    /**
     * Runs on first access of the object, so both managers exist and both collectors are launched
     * before discovery's body runs.
     */
    init {
        rocheBleManager = BleScanManager(App.instance.applicationContext, rocheCoroutineScop)
        glucoseService = GlucoseService(App.instance.applicationContext, rocheCoroutineScop)
        initListener()
    }

    private fun initListener() {
        LogUtil.i(TAG, "[Roche Manager]initListener")
        rocheCoroutineScop.launch {
            rocheBleManager.events.collect { event ->
                when (event) {
                    is BleScanEvent.ScanStarted -> {
                        sendSyncStateMessage(
                            BleDeviceSyncState.LOADING
                        )
                    }
                    is BleScanEvent.DeviceFound -> {
                        // Stops scanning before connecting, so the first advertisement carrying
                        // the glucose service is the one used.
                        if (isTargetDevice(event.result)) {
                            rocheBleManager.stopScan()
                            glucoseService.connect(event.result.device)
                        }
                    }
                    is BleScanEvent.ScanStopped -> {
                    }
                    is BleScanEvent.Warning -> {
                        LogUtil.i(TAG, "[Roche Manager]BleScanEvent.Warning")
                        sendSyncStateMessage(
                            BleDeviceSyncState.PERMISSION_REQUEST,
                            App.instance.applicationContext.getString(R.string.request_permission_bluetooth)
                        )
                    }
                    is BleScanEvent.Error -> {
                    }
                    // the flow holds no event before the first scan
                    null -> {}
                }
            }
        }

        rocheCoroutineScop.launch {
            glucoseService.events.collect { event ->
                when (event) {
                    is GlucoseEvent.Connected -> {
                        LogUtil.i(TAG, "GlucoseEvent.Connected")
                        // Cancels the 15-second timeout so it cannot stop the scan, report
                        // not-found or restart discovery once a meter is connected.
                        timeoutCoroutineScope.coroutineContext.cancelChildren()
                        isConnected = true
                    }
                    is GlucoseEvent.Disconnected -> {
                        LogUtil.i(TAG, "GlucoseEvent.Disconnected")
                        isConnected = false
                        DialogUtil.dismissDialog()
                        // Replaces connectedDevice, and in background mode starts a new discovery,
                        // so background sync keeps cycling after each session.
                        release()
                        if (targetName == null) {
                            discovery()
                        }
                    }
                    is GlucoseEvent.DeviceInfoReceived -> {
                        //Serial Number
                        if (event.deviceInfo.title != "Serial Number") {
                            LogUtil.d(
                                TAG,
                                "DeviceInfoReceived: ${event.deviceInfo.title} " + "${event.deviceInfo.value}"
                            )
                            // return@collect ends handling of this one event only; collection
                            // continues with the next event.
                            return@collect
                        }
                        // When the event carries no connected device, the MAC falls back to a
                        // fixed all-FF address.
                        val macAddress =
                            event.deviceInfo.connectedDevice?.address ?: "FF:FF:FF:FF:FF:FF"

                        connectedDevice.name = event.deviceInfo.modelName
                        connectedDevice.mac = macAddress
                        connectedDevice.seqNo = event.deviceInfo.value

                        if (targetName == null) {
                            // background
                            val list = App.instance.rocheDeviceList.value?.filter {
                                it.deviceSeqNo == connectedDevice.seqNo
                            }
                            if (list?.isNotEmpty() == true) {
                                // resolve background connect device
                                LogUtil.i(
                                    TAG,
                                    "Background mode: Paired devices found. uuid:${list[0].uuid}"
                                )
                                connectedDevice.uuid = list[0].uuid
                            } else {
                                LogUtil.i(TAG, "Background mode: No paired devices found")
                                glucoseService.disconnect()
                                return@collect
                            }
                        } else {
                            // In bind mode, a meter whose model name differs from targetName is
                            // dropped here without disconnecting.
                            if (targetName != connectedDevice.name) {
                                return@collect
                            }

                            val response = ApiHelper.Device.bindBleDevice(
                                BleDeviceBindRequest(
                                    null,
                                    null,
                                    connectedDevice.mac,
                                    connectedDevice.name,
                                    connectedDevice.seqNo,
                                    "0"
                                )
                            )
                            // On failure it reports FAIL with the server message and disconnects,
                            // and the Disconnected handler then calls release.
                            if (response?.success != true || response.data == null) {
                                LogUtil.d(TAG, "[bindDevice] Fail: ${response?.message}")
                                sendSyncStateMessage(BleDeviceSyncState.FAIL, response?.message)
                                glucoseService.disconnect()
                                return@collect
                            }
                            withContext(Dispatchers.Main){
                                BlueDeviceManager.instance.getDeviceList()
                            }
                            // An empty uuid is stored if the response has no device.
                            connectedDevice.uuid = response.data?.device?.uuid ?: ""
                            LogUtil.d(TAG, "[bindDevice] Success! get uuid ${connectedDevice.uuid}")
                        }
                    }
                    is GlucoseEvent.RecordsReceived -> {
                        LogUtil.i(TAG, "GlucoseEvent.RecordsReceived")
                        // Reads the uuid before disconnecting; the records are already in the
                        // event, so the link is closed before the network calls.
                        val uuid = connectedDevice.uuid
                        glucoseService.disconnect()
                        val statusList = ApiHelper.Phr.getHealthDataSyncStatus()
                        if (statusList?.success != true || statusList.data == null) {
                            sendSyncStateMessage(BleDeviceSyncState.FAIL, statusList?.message)
                            return@collect
                        }
                        // Picks the sync status entry for this device on the "APPDevice" channel;
                        // with no entry or no date, all dated records are uploaded.
                        val appDeviceStatus =
                            statusList.data?.firstOrNull { it.channel == "APPDevice" && it.deviceUUID == uuid }
                        val lastSyncDate =
                            if (appDeviceStatus?.lastSyncDate != null) {
                                CalendarUtil.parseStringToInstant(appDeviceStatus.lastSyncDate)
                            } else {
                                null
                            }
                        // after is strict. With a last sync of 10:00, records at 09:59, 10:00 and
                        // 10:01 keep only 10:01. Records without a date are dropped in both
                        // branches.
                        val dataSyncList =
                            if (lastSyncDate != null) {
                                event.records.filter {
                                    it.date?.after(Date.from(lastSyncDate)) == true
                                }
                            } else {
                                event.records.filter { it.date != null }
                            }
                        LogUtil.d(
                            TAG,
                            "[GlucoseEvent.RecordsReceived] data filter size: ${dataSyncList.size}"
                        )
                        // When nothing is new, SUCCESS is still reported and no upload is made.
                        if (dataSyncList.isEmpty()) {
                            LogUtil.i(TAG, "[GlucoseEvent.RecordsReceived] Data is empty. return.")
                            sendSyncStateMessage(BleDeviceSyncState.SUCCESS)
                            return@collect
                        }
                        val uploadAppDeviceRequestList = dataSyncList.map {
                            val time = it.date
                            // Scales through BigDecimal to avoid binary rounding, so 0.00105
                            // becomes 105.00000; toInt then drops any remaining fraction.
                            val value = ("${it.glucoseValue}").toBigDecimal()
                                .multiply("100000".toBigDecimal()).toInt()
                            LogUtil.i(TAG, "Confirm $time -- $value mg/dL")
                            MeasureData(
                                mapOf(
                                    BloodGlucoseRecordType.OTHER.code to value.toString()
                                ), MeasureCategoryCode.BLOOD_GLUCOSE.code,
                                CalendarUtil.getMeasureDate(time!!)
                            )
                        }.toList()

                        val response = ApiHelper.Phr.uploadAppDeviceData(
                            UploadAppDeviceDataRequest(
                                uuid, uploadAppDeviceRequestList
                            )
                        )
                        // A response with success but no data is also reported as FAIL.
                        if (response?.success != true || response.data == null) {
                            sendSyncStateMessage(BleDeviceSyncState.FAIL, response?.message)
                        } else {
                            LogUtil.d(TAG, "[uploadDeviceData] Success!")
                            sendSyncStateMessage(BleDeviceSyncState.SUCCESS)
                        }
                    }
                    is GlucoseEvent.Error -> {
                        LogUtil.i(TAG, "GlucoseEvent.Error")
                        // Errors are reported to the user as the device not being found, and
                        // release clears the session state.
                        sendSyncStateMessage(
                            BleDeviceSyncState.FAIL,
                            App.instance.getString(R.string.health_device_not_found)
                        )
                        release()
                    }
                }
            }
        }
    }

    /**
     * release swaps in a fresh instance rather than clearing these fields, so code holding the old
     * instance keeps its values.
     */
    private var connectedDevice = DeviceConnectData()

    private data class DeviceConnectData(
        var name: String = "",
        var mac: String = "",
        var seqNo: String = "",
        var uuid: String = ""
    )

    private fun sendSyncStateMessage(state: BleDeviceSyncState, errorMsg: String? = null) {
        // Background syncs stay silent. Only a discovery called with a non-empty name produces
        // broadcasts, each carrying the state's event, the current device name and BIND_MODE true.
        if (targetName.isNullOrEmpty()) {
            return
        }
        App.instance.sendBroadcast(
            Intent("BLE_DEVICE_DATA_SYNC")
                .putExtra("BLE_DEVICE_CONNECT_STATE", state.event)
                .putExtra("BLE_DEVICE_CONNECT_NAME", connectedDevice.name)
                .putExtra("BLE_DEVICE_BIND_MODE", true)
                .apply {
                    errorMsg?.let { putExtra("BLE_DEVICE_CONNECT_ERROR", it) }
                }
        )
    }

    private fun isTargetDevice(result: ScanResult): Boolean {
        // A result with no scan record or no advertised service UUIDs is never a target.
        val serviceUuids = result.scanRecord?.serviceUuids
        if (serviceUuids.isNullOrEmpty()) return false

        return serviceUuids.any {
            it.uuid == GlucoseService.GLUCOSE_SERVICE_UUID
        }
    }

    private fun release() {
        LogUtil.i(TAG, "release resource...")
        connectedDevice = DeviceConnectData()
        // Cancels only the timeout; it does not stop the scan or disconnect.
        timeoutCoroutineScope.coroutineContext.cancelChildren()
    }

    fun discovery(targetName: String? = null) {
        LogUtil.i(TAG, "Start discovery")
        // Without Bluetooth permission, discovery returns before touching any state.
        if (!BlueDeviceManager.instance.checkPermission()) {
            return
        }
        // Skips background sync only when the paired list is loaded and empty; a null list value
        // (not loaded) still proceeds to scan.
        if (targetName.isNullOrEmpty() && App.instance.rocheDeviceList.value?.isEmpty() == true) {
            LogUtil.i(TAG, "Background sync, no paired devices found")
            return
        }
        // Clears the previous session and any earlier timeout before the new target is set.
        release()
        // Qualified to assign the object's field rather than the parameter of the same name.
        RocheManager.targetName = targetName
        LogUtil.i(TAG, "Target connect device model name: $targetName")
        rocheBleManager.startScan()
        // After 15000 ms without a Connected event, the scan stops. A bind reports not-found,
        // while background mode calls discovery again, repeating every 15 seconds until a paired
        // meter connects.
        timeoutCoroutineScope.launch {
            LogUtil.i(TAG, "Start timeout:15000/millisec.")
            delay(15000L)
            LogUtil.i(TAG, "Scan timeout")
            rocheBleManager.stopScan()
            if (RocheManager.targetName != null) {
                sendSyncStateMessage(
                    BleDeviceSyncState.FAIL,
                    App.instance.getString(R.string.health_device_not_found)
                )
            } else {
                discovery()
            }
        }
    }

    fun stopScan() {
        // Cancels the timeout first so it cannot restart a background discovery after the scan is
        // stopped.
        timeoutCoroutineScope.coroutineContext.cancelChildren()
        rocheBleManager.stopScan()
    }

    /**
     * Reflects only the last Connected or Disconnected event; Error events leave it unchanged.
     */
    fun isConnected(): Boolean {
        return isConnected
    }
}
