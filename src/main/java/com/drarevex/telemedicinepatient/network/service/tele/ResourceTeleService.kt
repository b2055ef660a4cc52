/*
 * Declares one Retrofit call that fetches the city list with a parameterless POST. The payload is
 * decoded as a list of GetCityListResponse inside the TeleResponse envelope.
 */
package com.drarevex.telemedicinepatient.network.service.tele

import com.drarevex.telemedicinepatient.network.model.response.GetCityListResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import retrofit2.Response
import retrofit2.http.POST

interface ResourceTeleService {
    /**
     *  取得台灣行政區列表
     * @return Response<TeleResponse<List<GetCityListResponse>>>
     */
    @POST("/v1.0.2/resources/list_TW_CITY")
    suspend fun getCityList(): Response<TeleResponse<List<GetCityListResponse>>>
}
