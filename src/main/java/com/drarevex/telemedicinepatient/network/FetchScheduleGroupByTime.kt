/*
 * Requests schedules grouped by time from the outpatient service and returns the raw Response with
 * a list of GetScheduleResponse.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.request.GetScheduleRequest
import com.drarevex.telemedicinepatient.network.model.response.GetScheduleResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import retrofit2.Response

/**
 * 取得當前登入帳戶的所有預約
 */
internal suspend fun fetchScheduleGroupByTime(request: GetScheduleRequest): Response<TeleResponse<List<GetScheduleResponse>>> {
    // HTTP error codes come back inside the Response rather than as exceptions.
    return ServiceFactory.createOutpatientService().getScheduleGroupByTime(request)
}
