/*
 * Overloads hospitalSyncCreate with a single appointment ID, calls the matching service method and
 * returns an untyped response payload.
 */
package com.drarevex.telemedicinepatient.retrofit

import com.drarevex.telemedicinepatient.retrofit.model.BaseResponse
import retrofit2.Response

suspend fun hospitalSyncCreate(appointmentId: String): Response<BaseResponse<Any>> {
    return ServiceFactory.APPOINTMENT_SERVICE.hospitalSyncCreate(appointmentId = appointmentId)
}
