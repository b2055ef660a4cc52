/*
 * Cancels one appointment by ID through the shared appointment service and returns the Retrofit
 * response with an untyped payload.
 */
package com.drarevex.telemedicinepatient.retrofit

import com.drarevex.telemedicinepatient.retrofit.model.BaseResponse
import retrofit2.Response

suspend fun hospitalSyncCancel(appointmentId: String): Response<BaseResponse<Any>> {
    return ServiceFactory.APPOINTMENT_SERVICE.hospitalSyncCancel(appointmentId = appointmentId)
}
