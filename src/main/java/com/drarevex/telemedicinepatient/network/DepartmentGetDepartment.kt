/*
 * Requests department data for a company id via DepartmentService and returns the unchecked
 * Retrofit Response.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.response.GetDepartmentResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import com.drarevex.telemedicinepatient.network.service.tele.DepartmentService
import retrofit2.Response

suspend fun departmentGetDepartment(companyId: String): Response<TeleResponse<GetDepartmentResponse>> {
    val service: DepartmentService = ServiceFactory.createDepartmentService()
    // This uses the same DepartmentService as departmentGetBasicInfo, but the key here is the
    // company id, not a department id.
    val response: Response<TeleResponse<GetDepartmentResponse>> =
        service.getDepartment(companyId = companyId)
    return response
}
