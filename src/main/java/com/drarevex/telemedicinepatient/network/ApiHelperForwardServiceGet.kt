/*
 * Requests forward service details and returns the response, whose body wraps one
 * GetForwardServiceResponse rather than a list.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.request.GetForwardServiceRequest
import com.drarevex.telemedicinepatient.network.model.response.GetForwardServiceResponse
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import retrofit2.Response

suspend fun getForwardService(request: GetForwardServiceRequest): Response<PhrResponse<GetForwardServiceResponse>> {
    // A service is asked from ServiceFactory on every call rather than held between calls.
    val apiService = ServiceFactory.createForwardServiceService()
    return apiService.getForwardService(request)
}
