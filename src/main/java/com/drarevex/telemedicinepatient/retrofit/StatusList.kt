/*
 * Loads the appointment status list from the shared appointment service; because it is a suspend
 * function, callers must invoke it from a coroutine.
 */
package com.drarevex.telemedicinepatient.retrofit

import com.drarevex.telemedicinepatient.retrofit.model.BaseResponse
import com.drarevex.telemedicinepatient.retrofit.model.GetAppointmentStatusListData
import retrofit2.Response

suspend fun getStatusList(): Response<BaseResponse<GetAppointmentStatusListData>> {
    return ServiceFactory.APPOINTMENT_SERVICE.getStatusList()
}
