/*
 * Requests stored records from the device only when the first matched device is measuring, using
 * the record type from getUserCommand.
 */
package com.drarevex.telemedicinepatient.manager.health

import com.drarevex.telemedicinepatient.util.LogUtil
import com.lormetro.vuioht.VUBleDevice

fun onBloodPressureReceiveRecord(
    manager: RossmaxManager,
    matchDevices: List<RossmaxDeviceData>,
    device: VUBleDevice
) {
    val recordType = manager.getUserCommand(matchDevices)
    // Index 0 requires matchDevices to be non-empty.
    if (matchDevices[0].isMeasuring) {
        val getRecord = device.getRecord(recordType)
        LogUtil.i(
            "RossmaxManager",
            "[Sync][onBloodPressureReceive] Measure Mode getRecord: $getRecord recordType: $recordType"
        )
    }
}
