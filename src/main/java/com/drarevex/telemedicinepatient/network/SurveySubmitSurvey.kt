/*
 * Submits survey answers through the survey service, and callers get a PhrResponse<Any> because
 * the reply carries no typed payload.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.request.SubmitSurveyRequest
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import retrofit2.Response

suspend fun surveySubmitSurvey(request: SubmitSurveyRequest):
        Response<PhrResponse<Any>> {
    val service = ServiceFactory.createSurveyService()
    return service.submitSurvey(request)
}
