/*
 * Handles the end of a scan for the bound device with the same steps as the scan-failure action:
 * not-found message, stop scanning, three-second wait, new discovery.
 */
package com.drarevex.telemedicinepatient.manager.health

import com.drarevex.telemedicinepatient.util.LogUtil
import kotlinx.coroutines.delay

internal class OnScanFinishRetryAction(
    private val callback: RossmaxManager.BindScanCallback,
    private val manager: RossmaxManager,
) {
    suspend fun execute() {
        LogUtil.e(
            "RossmaxManager",
            "[Bind]onScanFinish: ${callback.bindDevice.deviceName} Scan Finish....."
        )
        manager.sendNoFoundMessage(callback.bindDevice.deviceName)
        manager.stopScan()
        // No retry count is kept, so each finish leads to another discovery after this pause.
        delay(3000)
        LogUtil.e("RossmaxManager", "[Bind] onScanFinish: Try to Scan Again.....")
        manager.startDiscovery()
    }
}
