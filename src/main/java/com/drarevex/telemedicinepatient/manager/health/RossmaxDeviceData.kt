/*
 * Mutable state for one Rossmax BLE device: its identifiers, a VUBleDevice handle that is null by
 * default, a measuring flag, and the last sync instant for each category, empty by default.
 */
package com.drarevex.telemedicinepatient.manager.health

import com.drarevex.telemedicinepatient.manager.health.model.RossmaxType
import com.lormetro.vuioht.VUBleDevice
import java.time.Instant

data class RossmaxDeviceData(
    var uuid: String = "",
    var name: String = "",
    val deviceSeqNo: String = "",
    val userSeq: String = "",
    var macAddress: String = "",
    val type: RossmaxType,
    var deviceBleData: VUBleDevice? = null,
    var isMeasuring: Boolean = false,
    var lastSyncData: Map<MeasureCategoryCode, Instant> = emptyMap(),
)
