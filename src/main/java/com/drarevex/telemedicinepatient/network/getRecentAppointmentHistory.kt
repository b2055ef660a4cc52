/*
 * Fetches recent appointment history through the appointment service, with its own request type
 * but the same response type as getAppointmentHistory.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.request.GetRecentAppointmentHistoryRequest
import com.drarevex.telemedicinepatient.network.model.response.GetAppointmentHistoryResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import retrofit2.Response

/**
 * No result is cached or unwrapped here.
 */
suspend fun getRecentAppointmentHistory(request: GetRecentAppointmentHistoryRequest): Response<TeleResponse<GetAppointmentHistoryResponse>> {
    return ServiceFactory.createAppointmentService().getRecentAppointmentHistory(request)
}
