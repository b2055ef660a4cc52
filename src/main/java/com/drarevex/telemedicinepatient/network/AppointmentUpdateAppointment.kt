/*
 * Sends an appointment update to AppointmentService and returns the Retrofit Response as is, so
 * the caller must check the status and the TeleResponse body.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.request.UpdateAppointmentRequest
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import com.drarevex.telemedicinepatient.network.service.tele.AppointmentService
import retrofit2.Response

suspend fun appointmentUpdateAppointment(request: UpdateAppointmentRequest): Response<TeleResponse<Any>> {
    val service: AppointmentService = ServiceFactory.createAppointmentService()
    // HTTP error statuses come back inside the Response, while transport failures throw from this
    // suspend call.
    val response: Response<TeleResponse<Any>> = service.updateAppointment(
        body = request
    )
    return response
}
