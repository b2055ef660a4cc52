/*
 * Fetches survey details by posting a raw request body that the caller builds, and returns the
 * Retrofit response without checking its status.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.SurveyDetailResponse
import okhttp3.RequestBody
import retrofit2.Response

suspend fun surveySurveyDetail(body: RequestBody):
        Response<PhrResponse<SurveyDetailResponse>> {
    val service = ServiceFactory.createSurveyService()
    return service.surveyDetail(body)
}
