/*
 * Requests appointment details through the appointment service and returns the Retrofit response
 * as it is.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.request.GetAppointmentRequest
import com.drarevex.telemedicinepatient.network.model.response.GetAppointmentResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import retrofit2.Response

/**
 * Network failures surface as exceptions from this suspend call, but HTTP errors do not.
 */
suspend fun getAppointment(request: GetAppointmentRequest): Response<TeleResponse<GetAppointmentResponse>> {
    return ServiceFactory.createAppointmentService().getAppointment(request)
}
