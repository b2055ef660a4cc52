/*
 * Forwards an authorization-code request to the appointment service obtained from ServiceFactory
 * and hands back the raw Retrofit response.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.request.AddAuthorizationCodeRequest
import com.drarevex.telemedicinepatient.network.model.response.AddAuthorizationCodeResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import retrofit2.Response

/**
 * The caller must check isSuccessful and read the body itself.
 */
suspend fun addAuthorizationCode(request: AddAuthorizationCodeRequest): Response<TeleResponse<AddAuthorizationCodeResponse>> {
    return ServiceFactory.createAppointmentService().addAuthorizationCode(request)
}
