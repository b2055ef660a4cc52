/*
 * Fetches the country code list with a bodyless GET. The reply is a single GetCountryCodeResponse
 * rather than a list.
 */
package com.drarevex.telemedicinepatient.network.service.phr

import com.drarevex.telemedicinepatient.network.model.response.GetCountryCodeResponse
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import retrofit2.Response
import retrofit2.http.GET

interface ResourcePhrService {
    @GET("resource/countryCode/list")
    suspend fun getCountryCodeList(): Response<PhrResponse<GetCountryCodeResponse>>
}
