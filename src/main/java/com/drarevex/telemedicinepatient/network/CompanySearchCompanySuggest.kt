/*
 * Asks CompanyService for search suggestions, following companySearchCompany but with the
 * suggestion request and response types.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.request.SearchSuggestRequest
import com.drarevex.telemedicinepatient.network.model.response.SearchCompanySuggestResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import com.drarevex.telemedicinepatient.network.service.tele.CompanyService
import retrofit2.Response

suspend fun companySearchCompanySuggest(request: SearchSuggestRequest): Response<TeleResponse<SearchCompanySuggestResponse>> {
    val service: CompanyService = ServiceFactory.createCompanyService()
    // Each invocation issues its own request with no caching here, so frequent calls mean frequent
    // round trips.
    val response: Response<TeleResponse<SearchCompanySuggestResponse>> =
        service.searchCompanySuggest(body = request)
    return response
}
