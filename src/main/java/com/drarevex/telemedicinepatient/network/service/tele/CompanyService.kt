/*
 * Declares Retrofit POST calls for company data: the company list, consulting plans, full search
 * and search suggestions. Each call sends its request object as a serialized body. Each returns
 * the raw Response around a TeleResponse envelope.
 */
package com.drarevex.telemedicinepatient.network.service.tele

import com.drarevex.telemedicinepatient.network.model.request.GetCompanyListRequest
import com.drarevex.telemedicinepatient.network.model.request.GetConsultingPlanResult
import com.drarevex.telemedicinepatient.network.model.request.SearchRequest
import com.drarevex.telemedicinepatient.network.model.request.SearchSuggestRequest
import com.drarevex.telemedicinepatient.network.model.response.GetCompanyListResponse
import com.drarevex.telemedicinepatient.network.model.response.GetConsultingPlanRequest
import com.drarevex.telemedicinepatient.network.model.response.SearchCompanyResponse
import com.drarevex.telemedicinepatient.network.model.response.SearchCompanySuggestResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface CompanyService {
    /**
     *  取得清單
     *
     * @param body GetCompanyListRequest
     * @return Response<TeleResponse<List<GetCompanyListResponse>>>
     */
    @POST("/v1.0.2/company/list")
    suspend fun getCompanyList(@Body body: GetCompanyListRequest): Response<TeleResponse<List<GetCompanyListResponse>>>

    /**
     * Posts the request object as the body and decodes the payload as a list of
     * GetConsultingPlanResult.
     */
    @POST("/v5/company/consultingPlan/get")
    suspend fun getConsultingPlan(@Body body: GetConsultingPlanRequest): Response<TeleResponse<List<GetConsultingPlanResult>>>

    /**
     * Uses the same SearchRequest type as UserTeleService.searchDoctor, but targets the company
     * search path and decodes a SearchCompanyResponse.
     */
    @POST("/v5/company/search")
    suspend fun searchCompany(@Body body: SearchRequest): Response<TeleResponse<SearchCompanyResponse>>

    /**
     * Shares SearchSuggestRequest with the doctor suggestion call; only the path and the decoded
     * response type differ.
     */
    @POST("/v5/company/search/suggest")
    suspend fun searchCompanySuggest(@Body body: SearchSuggestRequest): Response<TeleResponse<SearchCompanySuggestResponse>>


}
