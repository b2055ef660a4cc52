/*
 * Sends an updated family card through the family card service without checking the result, so the
 * caller handles status and body.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.request.UpdateFamilyCardRequest
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import retrofit2.Response

suspend fun updateFamilyCard(request: UpdateFamilyCardRequest): Response<PhrResponse<Any>> {
    val apiService = ServiceFactory.createFamilyCardService()
    return apiService.updateFamilyCard(request)
}
