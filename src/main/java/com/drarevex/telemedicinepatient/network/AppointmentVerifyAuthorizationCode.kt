/*
 * Submits an authorization code to AppointmentService and returns the unchecked Response wrapping
 * a TeleResponse of VerifyAuthorizationCodeResponse.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import com.drarevex.telemedicinepatient.network.model.response.VerifyAuthorizationCodeResponse
import com.drarevex.telemedicinepatient.network.service.tele.AppointmentService
import retrofit2.Response

suspend fun appointmentVerifyAuthorizationCode(authCode: String): Response<TeleResponse<VerifyAuthorizationCodeResponse>> {
    val service: AppointmentService =
        ServiceFactory.createAppointmentService()
    // authCode is forwarded with no local check, so an empty or bad code is only rejected by the
    // server, through the Response status or body.
    val response: Response<TeleResponse<VerifyAuthorizationCodeResponse>> =
        service.verifyAuthorizationCode(authCode = authCode)
    return response
}
