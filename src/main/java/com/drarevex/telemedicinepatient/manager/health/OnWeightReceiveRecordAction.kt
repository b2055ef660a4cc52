/*
 * Waits one second, then requests all stored records from the given device if the manager's
 * connected device is measuring, and logs the result.
 */
package com.drarevex.telemedicinepatient.manager.health

import com.drarevex.telemedicinepatient.util.LogUtil
import com.lormetro.vuioht.VUBleDevice
import kotlinx.coroutines.delay

internal class OnWeightReceiveRecordAction(
    private val manager: RossmaxManager,
    private val device: VUBleDevice,
) {
    suspend fun execute() {
        // The pause comes before the mode check, so the state is read after the wait.
        delay(1000)
        manager.connectedDevice?.let { con ->
            if (con.isMeasuring) {
                val record = device.getRecord(VUBleDevice.VUGetRecordCommand.ALL_RECORD)
                LogUtil.d("RossmaxManager", "[Measure Mode] OFF getRecord: $record")
            }
        }
    }
}
