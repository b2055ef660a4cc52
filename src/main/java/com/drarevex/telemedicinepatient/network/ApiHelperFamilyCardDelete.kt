/*
 * Sends a family card delete request through the family card service and returns the Retrofit
 * response unchanged, so the caller must check its status.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.request.DeleteFamilyCardRequest
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import retrofit2.Response

suspend fun deleteFamilyCard(request: DeleteFamilyCardRequest): Response<PhrResponse<Any>> {
    val apiService = ServiceFactory.createFamilyCardService()
    return apiService.deleteFamilyCard(request)
}
