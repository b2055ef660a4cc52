/*
 * Fetches consulting plans from CompanyService for a GetConsultingPlanRequest, where the payload
 * is a List of GetConsultingPlanResult inside TeleResponse, so callers unwrap twice.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.request.GetConsultingPlanResult
import com.drarevex.telemedicinepatient.network.model.response.GetConsultingPlanRequest
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import com.drarevex.telemedicinepatient.network.service.tele.CompanyService
import retrofit2.Response

suspend fun companyGetConsultingPlan(request: GetConsultingPlanRequest): Response<TeleResponse<List<GetConsultingPlanResult>>> {
    val service: CompanyService = ServiceFactory.createCompanyService()
    // body() is null on a non-2xx status, so check it before reading the list.
    val response: Response<TeleResponse<List<GetConsultingPlanResult>>> =
        service.getConsultingPlan(body = request)
    return response

}
