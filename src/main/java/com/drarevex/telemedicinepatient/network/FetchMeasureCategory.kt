/*
 * Fetches the measure category list from the PHR service in a single suspend call.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.response.GetMeasureCategoryResponse
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import retrofit2.Response

/**
 * 取得測量項目代碼
 */
internal suspend fun fetchMeasureCategory(): Response<PhrResponse<List<GetMeasureCategoryResponse>>> {
    // Callers must check isSuccessful and the body themselves.
    return ServiceFactory.createPhrService().getMeasureCategory()
}
