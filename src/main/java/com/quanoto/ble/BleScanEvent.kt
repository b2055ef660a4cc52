/*
 * Closed set of events a BLE scan can emit, so a when over them is exhaustive; start and stop
 * times default to wall-clock milliseconds at creation.
 */
package com.quanoto.ble

import android.bluetooth.le.ScanResult

sealed class BleScanEvent {
    data class DeviceFound(val result: ScanResult) : BleScanEvent()
    data class ScanStarted(val timestamp: Long = System.currentTimeMillis()) : BleScanEvent()
    data class ScanStopped(val timestamp: Long = System.currentTimeMillis()) : BleScanEvent()
    data class Error(val message: String, val code: Int) : BleScanEvent()
    data class Warning(val message: String) : BleScanEvent()
}
