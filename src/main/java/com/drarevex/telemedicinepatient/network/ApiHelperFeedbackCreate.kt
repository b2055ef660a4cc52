/*
 * Submits feedback through the feedback service and returns a TeleResponse wrapper, not the
 * PhrResponse wrapper used by the family card helpers.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.request.CreateFeedbackRequest
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import retrofit2.Response

suspend fun createFeedback(request: CreateFeedbackRequest): Response<TeleResponse<Any>> {
    val apiService = ServiceFactory.createFeedbackService()
    return apiService.createFeedback(request)
}
