/*
 * Searches for doctors through the user tele service and returns the raw Retrofit response, so
 * callers check the HTTP status and body themselves.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.request.SearchRequest
import com.drarevex.telemedicinepatient.network.model.response.SearchDoctorResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import retrofit2.Response

suspend fun searchDoctorCall(request: SearchRequest): Response<TeleResponse<SearchDoctorResponse>> =
    ServiceFactory.createUserTeleService().searchDoctor(request)
