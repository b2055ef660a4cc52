/*
 * Runs a company search by posting a SearchRequest to CompanyService and returns the raw Response
 * carrying a TeleResponse of SearchCompanyResponse.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.request.SearchRequest
import com.drarevex.telemedicinepatient.network.model.response.SearchCompanyResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import com.drarevex.telemedicinepatient.network.service.tele.CompanyService
import retrofit2.Response

suspend fun companySearchCompany(request: SearchRequest): Response<TeleResponse<SearchCompanyResponse>> {
    val service: CompanyService = ServiceFactory.createCompanyService()
    // Nothing here retries or maps errors: a failed request throws, and an error status comes back
    // inside the Response.
    val response: Response<TeleResponse<SearchCompanyResponse>> =
        service.searchCompany(body = request)
    return response
}
