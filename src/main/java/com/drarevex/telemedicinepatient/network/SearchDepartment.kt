/*
 * Searches departments by forwarding a SearchDepartmentRequest to the department service.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.request.SearchDepartmentRequest
import com.drarevex.telemedicinepatient.network.model.response.SearchDepartmentResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import retrofit2.Response

/**
 * Returns the raw Retrofit Response, so the caller checks isSuccessful and reads the TeleResponse
 * body itself.
 */
suspend fun searchDepartment(request: SearchDepartmentRequest) : Response<TeleResponse<SearchDepartmentResponse>>{
    val service = ServiceFactory.createDepartmentService()
    return service.searchDepartment(request)
}
