/*
 * Cancels one appointment by its id through the appointment service and returns the raw Retrofit
 * response.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.response.CancelAppointmentResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import retrofit2.Response

/**
 * The id is passed through with no check here.
 */
suspend fun cancelAppointment(appointmentId: String): Response<TeleResponse<CancelAppointmentResponse>> {
    return ServiceFactory.createAppointmentService().cancelAppointment(appointmentId)
}
