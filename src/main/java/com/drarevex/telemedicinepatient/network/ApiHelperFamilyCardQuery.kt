/*
 * Fetches the family card list with no arguments and returns the Retrofit response, whose body
 * wraps a list of card entries.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.response.GetFamilyCardResponse
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import retrofit2.Response

suspend fun queryFamilyCard(): Response<PhrResponse<List<GetFamilyCardResponse>>> {
    val apiService = ServiceFactory.createFamilyCardService()
    return apiService.queryFamilyCard()
}
