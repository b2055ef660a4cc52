/*
 * Fetches appointment history through the appointment service and returns the untouched Retrofit
 * response.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.request.GetAppointmentHistoryRequest
import com.drarevex.telemedicinepatient.network.model.response.GetAppointmentHistoryResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import retrofit2.Response

/**
 * Uses the same GetAppointmentHistoryResponse type as getRecentAppointmentHistory, so both parse
 * the same body shape.
 */
suspend fun getAppointmentHistory(request: GetAppointmentHistoryRequest): Response<TeleResponse<GetAppointmentHistoryResponse>> {
    return ServiceFactory.createAppointmentService().getAppointmentHistory(request)
}
