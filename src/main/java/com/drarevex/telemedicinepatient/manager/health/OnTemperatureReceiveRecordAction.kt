/*
 * Requests all stored records from the given device while the manager's connected device is
 * measuring, and logs the result.
 */
package com.drarevex.telemedicinepatient.manager.health

import com.drarevex.telemedicinepatient.util.LogUtil
import com.lormetro.vuioht.VUBleDevice

internal class OnTemperatureReceiveRecordAction(
    private val manager: RossmaxManager,
    private val device: VUBleDevice,
) {
    fun execute() {
        manager.connectedDevice?.let { con ->
            if (con.isMeasuring) {
                // The user selection is ignored here; ALL_RECORD is requested for every user.
                val record = device.getRecord(VUBleDevice.VUGetRecordCommand.ALL_RECORD)
                LogUtil.d("RossmaxManager", "[Measure Mode] OFF getRecord: $record")
            }
        }
    }
}
