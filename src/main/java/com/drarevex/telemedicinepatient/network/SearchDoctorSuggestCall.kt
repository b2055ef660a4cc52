/*
 * Fetches doctor search suggestions through the user tele service and returns the raw Retrofit
 * response, so callers check the status and body themselves.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.request.SearchSuggestRequest
import com.drarevex.telemedicinepatient.network.model.response.SearchDoctorSuggestResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import retrofit2.Response

suspend fun searchDoctorSuggestCall(request: SearchSuggestRequest): Response<TeleResponse<SearchDoctorSuggestResponse>> =
    ServiceFactory.createUserTeleService().searchDoctorSuggest(request)
