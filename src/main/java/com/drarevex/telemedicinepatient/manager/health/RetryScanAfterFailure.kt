/*
 * After a scan fails with the given code, stops scanning, suspends for three seconds, then starts
 * discovery again.
 */
package com.drarevex.telemedicinepatient.manager.health

import com.drarevex.telemedicinepatient.util.LogUtil
import kotlinx.coroutines.delay

suspend fun RossmaxManager.retryScanAfterFailure(errorCode: Int) {
    LogUtil.d("RossmaxManager", "[Sync]onScanFailed: $errorCode .....")
    this.stopScan()
    delay(3000)
    LogUtil.e("RossmaxManager", "[Sync]onScanFailed: Try to Scan Again.....")
    this.startDiscovery()
}
