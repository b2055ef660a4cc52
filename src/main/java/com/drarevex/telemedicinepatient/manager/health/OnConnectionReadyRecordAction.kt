/*
 * Waits two seconds, then asks the given device for stored records when the manager's connected
 * device is not measuring (memory mode). It picks the user in the same way as the measuring-mode
 * request made when a blood pressure reading arrives.
 */
package com.drarevex.telemedicinepatient.manager.health

import com.drarevex.telemedicinepatient.util.LogUtil
import com.lormetro.vuioht.VUBleDevice
import kotlinx.coroutines.delay

internal class OnConnectionReadyRecordAction(
    private val manager: RossmaxManager,
    private val device: VUBleDevice,
) {
    suspend fun execute() {
        // The pause comes before the connection state is read, so a connection that is cleared or
        // switches to measuring during the wait skips the request.
        delay(2000)
        manager.connectedDevice?.let { con ->
            if (!con.isMeasuring) {
                LogUtil.d("RossmaxManager", "[Bind]onConnectionReady[Memory Mode]")
                // Read only the selected user's records, or all of them for any other user
                val record = device.getRecord(
                    when (con.userSeq) {
                        "1" -> VUBleDevice.VUGetRecordCommand.USER1_RECORD
                        "2" -> VUBleDevice.VUGetRecordCommand.USER2_RECORD
                        else -> VUBleDevice.VUGetRecordCommand.ALL_RECORD
                    }
                )
                // The record is only logged here.
                LogUtil.i("RossmaxManager", "[Bind][onConnectionReady] MemoryMode getRecord: $record")
            }
        }
    }
}
