/*
 * Fetches basic info for the given doctorId from the tele user service, decoded as
 * GetDoctorInfoResponse inside a TeleResponse.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.response.GetDoctorInfoResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import retrofit2.Response

suspend fun userGetBasicInfo(doctorId: String):
        Response<TeleResponse<GetDoctorInfoResponse>> {
    val service = ServiceFactory.createUserTeleService()
    return service.getBasicInfo(doctorId)
}
