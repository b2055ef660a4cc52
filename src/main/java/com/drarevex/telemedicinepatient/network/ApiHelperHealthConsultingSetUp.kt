/*
 * Sends an appointment setup request to the health consulting service that
 * checkNoRepeatAppointment also uses, typing the body as SetUpAppointmentResponse.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.request.SetUpAppointmentRequest
import com.drarevex.telemedicinepatient.network.model.response.SetUpAppointmentResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import retrofit2.Response

/**
 * This suspends, so it must be called from a coroutine, and HTTP error codes come back inside the
 * Response rather than as exceptions.
 */
suspend fun setUpAppointment(request: SetUpAppointmentRequest): Response<TeleResponse<SetUpAppointmentResponse>> {
    val apiService = ServiceFactory.createHealthConsultingService()
    return apiService.setUpAppointment(request)
}
