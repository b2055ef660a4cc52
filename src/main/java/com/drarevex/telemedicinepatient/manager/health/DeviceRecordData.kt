/*
 * Carries a device's identity, the user whose records are queried, per-category last sync instants
 * and the fetched meter records.
 */
package com.drarevex.telemedicinepatient.manager.health

import com.taidoc.pclinklibrary.constant.PCLinkLibraryEnum.User
import com.taidoc.pclinklibrary.meter.record.AbstractRecord
import java.time.Instant

/**
 * Records stay null and the sync map empty until filled; map values may be null.
 */
data class DeviceRecordData(
    var name: String = "",
    var uuid: String = "",
    var user: String = "",
    var queryUser: User = User.CurrentUser,
    var lastSyncData: Map<MeasureCategoryCode, Instant?> = mapOf(),
    var records: List<AbstractRecord>? = null
)
