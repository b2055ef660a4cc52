/*
 * Requests stored records from the given device only while the manager's connected device is
 * measuring. It does nothing when no device is connected.
 */
package com.drarevex.telemedicinepatient.manager.health

import com.drarevex.telemedicinepatient.util.LogUtil
import com.lormetro.vuioht.VUBleDevice

internal class OnBloodPressureReceiveRecordAction(
    private val manager: RossmaxManager,
    private val device: VUBleDevice,
) {
    fun execute() {
        // Mode and user come from the manager's connection state, but the request goes to the
        // device passed to the constructor.
        manager.connectedDevice?.let { con ->
            if (con.isMeasuring) {
                // Read only the selected user's records, or all of them for any other user
                val record = device.getRecord(
                    when (con.userSeq) {
                        "1" -> VUBleDevice.VUGetRecordCommand.USER1_RECORD
                        "2" -> VUBleDevice.VUGetRecordCommand.USER2_RECORD
                        else -> VUBleDevice.VUGetRecordCommand.ALL_RECORD
                    }
                )
                // The result of getRecord is only logged, not handed back to the manager.
                LogUtil.i("RossmaxManager", "[Bind][onBloodPressureReceive] Measure Mode getRecord: $record")
            }
        }
    }
}
