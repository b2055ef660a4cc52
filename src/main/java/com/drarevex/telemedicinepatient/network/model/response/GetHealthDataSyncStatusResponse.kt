/*
 * Sync-status record whose fields default to empty strings; only measureCategory cannot be null.
 */
package com.drarevex.telemedicinepatient.network.model.response

data class GetHealthDataSyncStatusResponse(
    val channel: String? = "",
    val deviceUUID: String? = "",
    val lastSyncDate: String? = "",
    val measureCategory: String = "",
    val measureUUID: String? = ""
)
