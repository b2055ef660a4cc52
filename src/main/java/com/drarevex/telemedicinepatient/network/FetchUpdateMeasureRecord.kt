/*
 * Uploads measurement data by passing the UpdateMeasureRecordRequest to the PHR service's
 * updateMeasureRecord call.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.request.UpdateMeasureRecordRequest
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import retrofit2.Response

/**
 * 上傳測量資料
 */
internal suspend fun fetchUpdateMeasureRecord(updateMeasureRecordRequest: UpdateMeasureRecordRequest): Response<PhrResponse<Any>> {
    // The payload is typed Any, so no result object is read here.
    return ServiceFactory.createPhrService().updateMeasureRecord(updateMeasureRecordRequest)
}
