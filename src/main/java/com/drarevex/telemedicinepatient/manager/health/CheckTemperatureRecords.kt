/*
 * For each matched device flagged as measuring, requests every stored record from the connected
 * BLE device and logs the returned value; devices that are not measuring are skipped.
 */
package com.drarevex.telemedicinepatient.manager.health

import com.drarevex.telemedicinepatient.util.LogUtil
import com.lormetro.vuioht.VUBleDevice

suspend fun RossmaxManager.checkTemperatureRecords(matchDevices: List<RossmaxDeviceData>, device: VUBleDevice) {
    matchDevices.forEachIndexed { index, rossmaxDeviceData ->
        LogUtil.d("RossmaxManager", "[Measure Mode] item ${rossmaxDeviceData.isMeasuring}")
        // Each measuring entry triggers its own full-record request on the same device, so two
        // measuring entries cause two requests.
        if (rossmaxDeviceData.isMeasuring) {
            val getRecord = device.getRecord(VUBleDevice.VUGetRecordCommand.ALL_RECORD)
            LogUtil.d("RossmaxManager", "[Measure Mode] OFF ($index) getRecord: $getRecord")
        }
    }
}
