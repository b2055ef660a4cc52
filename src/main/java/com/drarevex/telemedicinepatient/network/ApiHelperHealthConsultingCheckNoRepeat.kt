/*
 * Passes an outpatient id unchanged to the health consulting service's no-repeat appointment check
 * and returns the raw response.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import retrofit2.Response

suspend fun checkNoRepeatAppointment(outpatientId: String): Response<TeleResponse<Any>> {
    val apiService = ServiceFactory.createHealthConsultingService()
    return apiService.checkNoRepeatAppointment(outpatientId)
}
