/*
 * Sends a join request through the same forward service factory call as getForwardService and
 * returns the response with an untyped payload.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.request.JoinForwardServiceRequest
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import retrofit2.Response

suspend fun joinForwardService(request: JoinForwardServiceRequest): Response<PhrResponse<Any>> {
    val apiService = ServiceFactory.createForwardServiceService()
    return apiService.joinForwardService(request)
}
