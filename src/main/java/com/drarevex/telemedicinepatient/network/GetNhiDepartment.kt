/*
 * Fetches NHI departments from the department service, with the body wrapped in TeleResponse
 * rather than PhrResponse.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.response.GetNHIDepartmentResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import retrofit2.Response

suspend fun getNhiDepartment():  Response<TeleResponse<GetNHIDepartmentResponse>>{
    val service = ServiceFactory.createDepartmentService()
    // Non-success HTTP statuses come back in the Response instead of throwing.
    return service.getNHIDepartment()
}
