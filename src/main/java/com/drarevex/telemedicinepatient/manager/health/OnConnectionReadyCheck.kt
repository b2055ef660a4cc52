/*
 * After a connection becomes ready, waits a delay that depends on the device type, looks up the
 * matched devices again in GET_RECORD state, and requests stored records only if the first match
 * is not measuring (memory mode).
 */
package com.drarevex.telemedicinepatient.manager.health

import com.drarevex.telemedicinepatient.manager.health.model.RossmaxType
import com.drarevex.telemedicinepatient.util.LogUtil
import com.lormetro.vuioht.VUBleDevice
import kotlinx.coroutines.delay

suspend fun onConnectionReadyCheck(
    matchDevices: List<RossmaxDeviceData>,
    manager: RossmaxManager,
    device: VUBleDevice
) {
    // ROSSMAX_X5 waits 3000 ms and every other type waits 2000 ms; matchDevices must be non-empty.
    val delayMilliSecond: Long = if(matchDevices[0].type == RossmaxType.ROSSMAX_X5){
        3000
    }else{
        2000
    }
    delay(delayMilliSecond)
    // The lookup runs after the delay instead of reusing matchDevices, so it sees device state as
    // it stands after the wait.
    val newMatchDevices = manager.findMatchDevices(
        device,
        RossmaxManager.FindMatchState.GET_RECORD
    )
    if (!newMatchDevices.isNullOrEmpty()) {
        if (!newMatchDevices[0].isMeasuring) {
            val recordType = manager.getUserCommand(newMatchDevices)
            val getRecord = device.getRecord(recordType)
            LogUtil.i(
                "RossmaxManager",
                "[Sync][onConnectionReady] MemoryMode getRecord: $getRecord recordType: $recordType"
            )
        }
    } else {
        LogUtil.d("RossmaxManager", "[onConnectionReady] UPDATE DEVICE NOT MATCH")
    }
}
