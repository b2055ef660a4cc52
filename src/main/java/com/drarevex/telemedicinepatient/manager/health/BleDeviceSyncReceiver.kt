/*
 * Listens for system Bluetooth, discovery and location-provider broadcasts plus the app's own
 * BLE_DEVICE_DATA_SYNC broadcast. Each one becomes a log line, a dialog, a discovery restart or a
 * call on the BleConnectListener passed in. Found devices are packed into BleDeviceData and
 * forwarded to BlueDeviceManager. Sync states arrive as string events in extras and are matched
 * against BleDeviceSyncState, and several of them show a dialog only when the bind-mode extra is
 * true. The receiver keeps no state of its own: it reads the shared device list from App.instance
 * and calls the singleton device managers.
 */
package com.drarevex.telemedicinepatient.manager.health

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.ParcelUuid
import android.os.Parcelable
import android.provider.Settings
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.manager.health.model.BleDeviceData
import com.drarevex.telemedicinepatient.manager.health.model.BleDeviceSyncState
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.LogUtil
import com.lormetro.vuioht.VUBleDevice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts only on the four actions matched in onReceive; any other action falls through with no
 * effect.
 */
class BleDeviceSyncReceiver(
    private val bleConnectListener: BleConnectListener
): BroadcastReceiver() {
    val TAG = "BleDeviceSyncReceiver"

    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent?.action) {
            BluetoothAdapter.ACTION_STATE_CHANGED -> {
                // Bluetooth state changes are ignored while the shared device list is null or
                // empty, so turning the adapter off reports a disconnect only once devices are
                // known.
                App.instance.bleDeviceList.value?.let {
                    if (it.isEmpty()) return@let

                    // A missing extra yields ERROR, which matches none of the branches below and
                    // is dropped.
                    val state: Int = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
                    when (state) {
                        BluetoothAdapter.STATE_OFF -> {
                            LogUtil.d(TAG, "[BLUETOOTH_STATE_OFF]")
                            // Without a context the localized message cannot be built, so no
                            // disconnect is reported.
                            context?.let {
                                bleConnectListener.disconnect(it.getString(R.string.request_enable_bluetooth))
                            }
                        }
                        BluetoothAdapter.STATE_ON -> LogUtil.d(TAG, "[BLUETOOTH_STATE_ON]")
                        BluetoothAdapter.STATE_TURNING_OFF -> LogUtil.d(TAG, "[STATE_TURNING_OFF]")
                        BluetoothAdapter.STATE_TURNING_ON -> LogUtil.d(TAG, "[STATE_TURNING_ON]")
                    }
                }
            }
            BluetoothDevice.ACTION_FOUND -> {
                LogUtil.d(TAG, "[onReceive] --Action found!-- ")
                // Without the required permission the found device is not read at all and nothing
                // is forwarded.
                if (!BlueDeviceManager.instance.checkPermission()) return
                // The typed getParcelableExtra overload exists from API 33 on
                val device: BluetoothDevice? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothDevice::class.java)
                } else {
                    // On older APIs the untyped extra is cast, giving null if it is not a
                    // BluetoothDevice.
                    intent.getParcelableExtra<Parcelable>(BluetoothDevice.EXTRA_DEVICE) as? BluetoothDevice
                }
                var uuidString = ""
                // Short.MIN_VALUE marks an absent RSSI; finishFound widens it, so such devices
                // carry -32768.
                val rssi: Short = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE)
                // Each UUID overwrites uuidString, so only the variant of the last listed UUID is
                // kept: a device with two UUIDs reports the second one's variant. With no list the
                // value stays empty, and both branches forward the device only when it is
                // non-null.
                intent.getParcelableArrayListExtra<ParcelUuid>(BluetoothDevice.EXTRA_UUID)?.let { arr ->
                    arr.forEach {
                        uuidString = it.uuid.variant().toString()
                    }
                    device?.let {
                        finishFound(device, rssi, uuidString)
                    }
                } ?: run {
                    device?.let {
                        finishFound(device, rssi, uuidString)
                    }
                }
            }
            BLE_DEVICE_DATA_SYNC -> {
                val connectStatus = intent.getStringExtra(BLE_DEVICE_CONNECT_STATE)
                val deviceName = intent.getStringExtra(BLE_DEVICE_CONNECT_NAME)
                // This flag decides whether LOADING, SUCCESS, FAIL and LOCATION_REQUEST show
                // anything; when it is false those events return early.
                val isOldDevice = intent.getBooleanExtra(BLE_DEVICE_BIND_MODE, false)
                LogUtil.d(TAG, "[onReceive] $connectStatus")
                // The state extra is compared as a string against each BleDeviceSyncState event; a
                // null or unknown value matches nothing.
                when (connectStatus) {
                    BleDeviceSyncState.LOADING.event -> {
                        if (!isOldDevice) return
                        context?.let {
                            DialogUtil.showHealthLoadingDialog(it)
                        }
                    }
                    BleDeviceSyncState.SUCCESS.event -> {
                        if (!isOldDevice) return
                        context?.let {
                            // Closing the success dialog calls back() on the listener.
                            DialogUtil.showSuccessMsgDialog(
                                context = it,
                                titleRes = R.string.health_data_sync_success,
                                callback = {
                                    bleConnectListener.back()
                                }
                            )
                        }
                    }
                    BleDeviceSyncState.FAIL.event -> {
                        // The error text is read before the bind-mode check and may be null when
                        // it is handed to the dialog.
                        val errorMsg = intent.getStringExtra(BLE_DEVICE_CONNECT_ERROR)
                        if (!isOldDevice) return
                        context?.let {
                            DialogUtil.showFullErrorMsgDialog(
                                context = it,
                                titleMsg = it.getString(R.string.health_data_sync_fail),
                                errorMsg = errorMsg
                            )
                        }
                    }
                    BleDeviceSyncState.BLE_UNABLE.event -> {
                        // For bind-mode devices any open dialog is dismissed first, and a missing
                        // permission stops here before Bluetooth is requested; other devices go
                        // straight to enableBle.
                        if (isOldDevice) {
                            context?.let {
                                DialogUtil.dismissDialog()
                            }
                            if (!BlueDeviceManager.instance.checkPermission()) return
                        }
                        bleConnectListener.enableBle()
                    }
                    BleDeviceSyncState.PERMISSION_REQUEST.event -> {
                        var errorMsg = intent.getStringExtra(BLE_DEVICE_CONNECT_ERROR)
                        // Falls back to the generic location-and-Bluetooth permission text when
                        // the sender supplied none.
                        errorMsg = errorMsg ?: App.instance.getString(R.string.request_permission_location_bluetooth)
                        // Opens this app's system details page so the user can grant permissions;
                        // the flags keep that page out of the back stack and the recents list.
                        val intent1 = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                            data = Uri.fromParts("package", context?.packageName, null)
                            addCategory(Intent.CATEGORY_DEFAULT)
                            addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                            addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                        }
                        context?.let { ctx ->
                            DialogUtil.showCommonDialog(
                                context = ctx,
                                imgRes = R.drawable.img_device_sync_fail,
                                title = ctx.getString(R.string.health_data_sync_fail),
                                msg = errorMsg,
                                btnMsg = ctx.getString(R.string.action_continue),
                                callback = {
                                    ctx.startActivity(intent1)
                                }
                            )
                        }
                    }
                    BleDeviceSyncState.LOCATION_REQUEST.event -> {
                        LogUtil.d(TAG, "[onReceive] LOCATION_REQUEST")
                        if (!isOldDevice) return
                        context?.let {
                            DialogUtil.showCommonDialog(
                                context = it,
                                imgRes = R.drawable.img_device_sync_fail,
                                titleRes = R.string.health_data_sync_fail,
                                msgRes = R.string.request_enable_location,
                                btnMsgRes = R.string.action_continue,
                                hasCancel = true,
                                callback = {
                                    bleConnectListener.enableLocation()
                                }
                            )
                        }
                    }
                    // Shown regardless of bind mode.
                    BleDeviceSyncState.BLE_NOT_SUPPORT.event -> {
                        context?.let {
                            DialogUtil.showFullErrorMsgDialog(
                                context = it,
                                titleMsg = R.string.health_data_sync_fail,
                                errorMsg = R.string.bluetooth_not_accessible)
                        }
                    }
                    BleDeviceSyncState.SCAN_DEVICE_SUCCESS.event -> {
                        LogUtil.d(TAG, "[onReceive] SCAN_DEVICE_SUCCESS")
                        // A missing title becomes an empty string, while the message and the
                        // scanned device may stay null.
                        val titleMsg = intent.getStringExtra(BLE_DEVICE_SCAN_TITLE) ?: ""
                        val errorMsg = intent.getStringExtra(BLE_DEVICE_SCAN_MSG)
                        val scanData: VUBleDevice? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            intent.getParcelableExtra(BLE_DEVICE_SCAN_DATA, VUBleDevice::class.java)
                        } else {
                            intent.getParcelableExtra<Parcelable>(BLE_DEVICE_SCAN_DATA) as? VUBleDevice
                        }
                        context?.let {
                            // Confirming the dialog asks the device manager to connect to the
                            // scanned device, which is passed on even when it is null.
                            DialogUtil.showFullSuccessMsgDialog(
                                context = it,
                                titleMsg = titleMsg,
                                errorMsg = errorMsg,
                                callback = {
                                    RossmaxManager.instance.connectToDevice(scanData)
                                }
                            )
                        }
                    }
                }
            }
            LocationManager.PROVIDERS_CHANGED_ACTION -> {
                // The check runs in a fresh IO coroutine, so onReceive returns at once and the
                // provider state is read 500 ms later.
                CoroutineScope(Dispatchers.IO).launch {
                    delay(500)
                    val locationManager = App.instance.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
                    val gpsEnabled = locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    val networkEnabled = locationManager?.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                    // Either provider counts as enabled; a null LocationManager leaves both checks
                    // null, which falls through to the disconnect branch.
                    if (gpsEnabled == true || networkEnabled == true) {
                        // Restarts scanning on all three device managers once location is back.
                        BlueDeviceManager.instance.startDiscovery()
                        RossmaxManager.instance.startDiscovery()
                        RocheManager.discovery()
                    } else {
                        // Switches to the main thread so the disconnect listener is not invoked
                        // from the IO worker.
                        withContext(Dispatchers.Main) {
                            context?.let {
                                bleConnectListener.disconnect(it.getString(R.string.request_enable_location))
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A null name or address becomes an empty string, and the RSSI is widened to Int before the
     * record is handed to BlueDeviceManager.onBleDeviceFound.
     */
    private fun finishFound(device: BluetoothDevice, rssi: Short, uuidString: String) {
        val deviceName = device.name ?: ""
        val deviceAddress = device.address ?: ""
        // Only logs the device's cached UUIDs; the stored uuid field comes from the broadcast's
        // UUID extra instead.
        device.uuids?.let {
            it.forEach {
                LogUtil.d(TAG, "[onReceive] uuid = $it")
            }
        }
        val deviceData = BleDeviceData(
            device = device,
            name = deviceName,
            address = deviceAddress,
            rssi = rssi.toInt(),
            uuid = uuidString
        )
        LogUtil.d(TAG, "[onReceive] deviceData = $deviceData")
        BlueDeviceManager.instance.onBleDeviceFound(deviceData)
    }
}
