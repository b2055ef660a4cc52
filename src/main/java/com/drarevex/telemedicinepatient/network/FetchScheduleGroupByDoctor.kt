/*
 * Requests schedules grouped by doctor from the outpatient service, using the caller's
 * GetScheduleRequest.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.request.GetScheduleRequest
import com.drarevex.telemedicinepatient.network.model.response.GetScheduleGroupByDoctorResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import retrofit2.Response

/**
 * 取得當前登入帳戶的所有醫生預約
 */
internal suspend fun fetchScheduleGroupByDoctor(request: GetScheduleRequest): Response<TeleResponse<List<GetScheduleGroupByDoctorResponse>>> {
    // Takes the same GetScheduleRequest as fetchScheduleGroupByTime; only the endpoint and the
    // element type of the returned list differ.
    return ServiceFactory.createOutpatientService().getScheduleGroupByDoctor(request)
}
