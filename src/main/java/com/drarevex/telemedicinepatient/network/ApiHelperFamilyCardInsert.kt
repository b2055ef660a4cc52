/*
 * Posts a new family card through the family card service and returns the raw response, leaving
 * status and body checks to the caller.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.request.InsertFamilyCardRequest
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import retrofit2.Response

suspend fun insertFamilyCard(request: InsertFamilyCardRequest): Response<PhrResponse<Any>> {
    val apiService = ServiceFactory.createFamilyCardService()
    return apiService.insertFamilyCard(request)
}
