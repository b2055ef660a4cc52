/*
 * Handles a scan failure for the bound device by sending a not-found message, stopping the scan,
 * waiting three seconds and starting discovery again.
 */
package com.drarevex.telemedicinepatient.manager.health

import com.drarevex.telemedicinepatient.util.LogUtil
import kotlinx.coroutines.delay

internal class OnScanFailedRetryAction(
    private val callback: RossmaxManager.BindScanCallback,
    private val errorCode: Int,
    private val manager: RossmaxManager,
) {
    suspend fun execute() {
        LogUtil.d(
            "RossmaxManager",
            "[Bind]onScanFailed: ${callback.bindDevice.deviceName} $errorCode ....."
        )
        manager.sendNoFoundMessage(callback.bindDevice.deviceName)
        // Scanning stops before the pause. The retry has no limit, so repeated failures loop every
        // three seconds.
        manager.stopScan()
        delay(3000)
        LogUtil.e("RossmaxManager", "[Bind]onScanFailed: Try to Scan Again.....")
        manager.startDiscovery()
    }
}
