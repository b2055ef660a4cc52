/*
 * Retrieves the city list from the resource Tele service, with the payload wrapped as a list of
 * GetCityListResponse entries.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.response.GetCityListResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import retrofit2.Response

suspend fun getCityList() : Response<TeleResponse<List<GetCityListResponse>>>{
    val apiService = ServiceFactory.createResourceTeleService()
    return apiService.getCityList()
}
