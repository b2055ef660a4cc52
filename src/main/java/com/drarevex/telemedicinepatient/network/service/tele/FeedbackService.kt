/*
 * Declares one Retrofit call that posts a CreateFeedbackRequest as the serialized body. Because
 * the payload is untyped, callers rely on the envelope and the HTTP status rather than a typed
 * result.
 */
package com.drarevex.telemedicinepatient.network.service.tele

import com.drarevex.telemedicinepatient.network.model.request.CreateFeedbackRequest
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface FeedbackService {
    /**
     *  提交回饋
     */
    @POST("/v1.0.2/feedback/create")
    suspend fun createFeedback(@Body body: CreateFeedbackRequest): Response<TeleResponse<Any>>
}
