/*
 * When a scan finishes, stops scanning, suspends for three seconds without blocking the thread,
 * then restarts discovery.
 */
package com.drarevex.telemedicinepatient.manager.health

import com.drarevex.telemedicinepatient.util.LogUtil
import kotlinx.coroutines.delay

suspend fun RossmaxManager.retryScanAfterFinish() {
    LogUtil.e("RossmaxManager", "[Sync] onScanFinish: Scan Finish.....")
    this.stopScan()
    delay(3000)
    LogUtil.e("RossmaxManager", "[Sync] onScanFinish: Try to Scan Again.....")
    this.startDiscovery()
}
