/*
 * For each matched device flagged as measuring, waits one second and then requests all stored
 * records from the connected device, logging the result.
 */
package com.drarevex.telemedicinepatient.manager.health

import com.drarevex.telemedicinepatient.util.LogUtil
import com.lormetro.vuioht.VUBleDevice
import kotlinx.coroutines.delay

suspend fun RossmaxManager.checkWeightRecords(matchDevices: List<RossmaxDeviceData>, device: VUBleDevice) {
    matchDevices.forEachIndexed { index, rossmaxDeviceData ->
        if (rossmaxDeviceData.isMeasuring) {
            // The loop runs one entry after another, so the one-second delays add up: three
            // measuring entries wait about three seconds in total.
            delay(1_000)
            val getRecord = device.getRecord(VUBleDevice.VUGetRecordCommand.ALL_RECORD)
            LogUtil.d("RossmaxManager", "[Measure Mode] OFF ($index) getRecord: $getRecord")
        }
    }
}
