/*
 * Handles a device found during a bind scan by recording it as the manager's connected device,
 * wiring the bind listeners and starting the connection, then waiting 15 seconds. If the connected
 * device still has no BLE data after that wait, it reports the device as not found, stops
 * scanning, pauses 3 seconds and starts discovery again.
 */
package com.drarevex.telemedicinepatient.manager.health

import com.drarevex.telemedicinepatient.manager.health.model.RossmaxType
import com.drarevex.telemedicinepatient.util.LogUtil
import com.lormetro.vuioht.VUBleDevice
import kotlinx.coroutines.delay

suspend fun bindScanOnScanResult(
        manager: RossmaxManager,
        callback: RossmaxManager.BindScanCallback,
        device: VUBleDevice
) {
        manager.connectedDevice = RossmaxDeviceData(
            name = callback.bindDevice.deviceName,
            deviceSeqNo = if(callback.bindDevice == RossmaxType.ROSSMAX_HT100) device.name else "",
            userSeq = callback.userSelect,
            macAddress = device.macAddress,
            type = callback.bindDevice
        )
        LogUtil.d(
            "RossmaxManager",
            "[Bind]onScanResult:setOnConnectionStateChangeListener....."
        )
        // Both listeners are set before connectToDevice, so bind connection and measurement events
        // are handled from the start of the connection.
        manager.vuBleManager?.setOnConnectionStateChangeListener(manager.BindConnectListener())
        manager.vuBleManager?.setOnMeasurementReceiveListener(manager.BindMeasurementListener())
        manager.connectToDevice(device)
        LogUtil.d(
            "RossmaxManager",
            "[Bind]onScanResult: Try to Connect....."
        )
        delay(15_000)
        // No BLE data after the wait: report the device as not found and scan again
        if(manager.connectedDevice?.deviceBleData == null){
            LogUtil.e("RossmaxManager", "[Bind][onScanResult] Time Out!")
            manager.sendNoFoundMessage(callback.bindDevice.deviceName)
            manager.stopScan()
            delay(3_000)
            LogUtil.e("RossmaxManager", "[Bind] onScanFinish: Try to Scan Again.....")
            manager.startDiscovery()
        }
}
