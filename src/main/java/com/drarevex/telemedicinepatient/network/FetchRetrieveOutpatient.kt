/*
 * Looks up one outpatient record by its id through the outpatient service and returns the raw
 * Response carrying a RetrieveOutpatientResponse.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.response.RetrieveOutpatientResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import retrofit2.Response

/**
 * 取得門診資訊
 */
internal suspend fun fetchRetrieveOutpatient(outpatientId: String): Response<TeleResponse<RetrieveOutpatientResponse>> {
    return ServiceFactory.createOutpatientService().retrieveOutpatient(outpatientId)
}
