/*
 * Declares the survey calls: fetching a survey's detail and submitting the responses, both as
 * POSTs. The two calls build their bodies differently.
 */
package com.drarevex.telemedicinepatient.network.service.phr

import com.drarevex.telemedicinepatient.network.model.request.SubmitSurveyRequest
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.SurveyDetailResponse
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface SurveyService {
    @POST("survey/response/submit")
    suspend fun submitSurvey(@Body body: SubmitSurveyRequest): Response<PhrResponse<Any>>

    /**
     * The body is a raw OkHttp RequestBody, so the caller must set the content and media type
     * itself instead of relying on a model class.
     */
    @POST("survey/detail")
    suspend fun surveyDetail(@Body body: RequestBody): Response<PhrResponse<SurveyDetailResponse>>
}
