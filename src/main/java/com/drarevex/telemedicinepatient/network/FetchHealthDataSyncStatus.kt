/*
 * Wraps one suspend call to the PHR service that returns a list of health data sync status
 * entries.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.response.GetHealthDataSyncStatusResponse
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import retrofit2.Response

/**
 * 取得使用者健康資料同步狀態
 */
internal suspend fun fetchHealthDataSyncStatus(): Response<PhrResponse<List<GetHealthDataSyncStatusResponse>>> {
    // The raw Response is returned without any status or body checks.
    return ServiceFactory.createPhrService().getHealthDataSyncStatus()
}
