/*
 * Runs an unfiltered BLE scan and reports its progress as BleScanEvent values on a StateFlow.
 * startScan checks, in order, that Bluetooth is on, that the runtime permissions are granted and
 * that no scan is running, and at the first failed check it emits a Warning and returns. Results
 * flow from scanCallback into handleScanResult, which reports only the first result per device
 * address until stopScan clears that set. Every event goes through emitEvent, and a StateFlow
 * keeps only its latest value, so a slow collector can miss events sent in quick succession.
 */
package com.quanoto.ble

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class BleScanManager(
    private val context: Context,
    private val coroutineScope: CoroutineScope,
) {

    private val TAG = "BaseBleManager"

    /**
     * Looked up on first use; it is null on hardware without Bluetooth, which the safe calls below
     * tolerate.
     */
    private val bluetoothAdapter: BluetoothAdapter? by lazy {
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
    }

    /**
     * Read on each startScan; with no adapter it counts as enabled, so the permission check
     * decides.
     */
    val isEnabled get() = bluetoothAdapter?.isEnabled ?: true

    /**
     * The only guard against starting the scan twice or stopping it while idle.
     */
    private var isScanning = false

    private val bleScanEvents = MutableStateFlow<BleScanEvent?>(null)

    val events: StateFlow<BleScanEvent?> = bleScanEvents.asStateFlow()

    /**
     * Addresses already reported during the current scan.
     */
    private val scannedDevices = mutableSetOf<String>()

    @SuppressLint("MissingPermission")
    private val scanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            handleScanResult(result)
        }

        override fun onScanFailed(errorCode: Int) {
            emitEvent(BleScanEvent.Error("Scan failed", errorCode))
        }
    }

    @SuppressLint("MissingPermission")
    fun startScan() {
        // Check if Bluetooth enabled, emit warning event if not
        if (!isEnabled) {
            emitEvent(BleScanEvent.Warning("Bluetooth is off"))
            Log.d(TAG, "startScan: Bluetooth is off")
            return
        }

        // Check permissions, emit warning event if missing
        if (!hasPermissions()) {
            emitEvent(BleScanEvent.Warning("Missing required permissions"))
            Log.d(TAG, "startScan: Missing required permissions")
            return
        }

        if (isScanning) {
            emitEvent(BleScanEvent.Warning("Scan already in progress"))
            return
        }

        isScanning = true
        // Unfiltered BLE scan with default settings
        bluetoothAdapter?.bluetoothLeScanner?.startScan(scanCallback)
        emitEvent(BleScanEvent.ScanStarted())
    }

    @SuppressLint("MissingPermission")
    fun stopScan() {
        if (!isScanning) {
            emitEvent(BleScanEvent.Warning("Scan not in progress"))
            return
        }

        isScanning = false
        bluetoothAdapter?.bluetoothLeScanner?.stopScan(scanCallback)

        // Clearing lets the next scan report every device again.
        scannedDevices.clear()
        emitEvent(BleScanEvent.ScanStopped())
    }

    @SuppressLint("MissingPermission")
    private fun handleScanResult(result: ScanResult) {
        val address = result.device.address
        // add returns false for a known address, so a device seen three times in one scan yields
        // one DeviceFound, and later RSSI changes go unreported.
        if (scannedDevices.add(address)) {
            //Found new devices
            Log.d(
                TAG,
                "onScanResult: New device found - ${result.device.name}, RSSI: ${result.rssi}, MacAddress: $address"
            )
            emitEvent(BleScanEvent.DeviceFound(result))
        }
    }

    private fun hasPermissions(): Boolean {
        // On API 31 (S) and later both Bluetooth permissions are required; below it, only fine
        // location is required.
        val permissions = if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            listOf(
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT
            )
        } else {
            listOf(Manifest.permission.ACCESS_FINE_LOCATION)
        }

        return permissions.all {
            context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED
        }
    }

    private fun emitEvent(event: BleScanEvent) {
        // Launches one coroutine per event, so the caller does not wait for collectors.
        coroutineScope.launch { bleScanEvents.emit(event) }
    }

}
