/*
 * Loads basic information for one department by id through DepartmentService and returns the raw
 * Response of TeleResponse of GetDepartmentInfoResponse.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.response.GetDepartmentInfoResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import com.drarevex.telemedicinepatient.network.service.tele.DepartmentService
import retrofit2.Response

suspend fun departmentGetBasicInfo(departmentId: String): Response<TeleResponse<GetDepartmentInfoResponse>> {
    val service: DepartmentService = ServiceFactory.createDepartmentService()
    // departmentId is passed through unchecked, so a blank id reaches the service as is.
    val response: Response<TeleResponse<GetDepartmentInfoResponse>> =
        service.getBasicInfo(departmentId = departmentId)
    return response
}
