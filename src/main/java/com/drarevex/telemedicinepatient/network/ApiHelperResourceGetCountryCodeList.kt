/*
 * Loads the country code list from the resource PHR service and needs no parameters.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.response.GetCountryCodeResponse
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import retrofit2.Response

suspend fun getCountryCodeList() : Response<PhrResponse<GetCountryCodeResponse>>{
    // This uses the resource PHR service, not the main PHR service.
    val apiService = ServiceFactory.createResourcePhrService()
    return apiService.getCountryCodeList()
}
