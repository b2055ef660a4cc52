/*
 * Retrieves one appointment's details by ID from the shared appointment service and leaves the
 * status and body checks to the caller.
 */
package com.drarevex.telemedicinepatient.retrofit

import com.drarevex.telemedicinepatient.retrofit.model.BaseResponse
import com.drarevex.telemedicinepatient.retrofit.model.RetrieveAppointmentData
import retrofit2.Response

suspend fun retrieve(appointmentId: String) : Response<BaseResponse<RetrieveAppointmentData>> {
    return ServiceFactory.APPOINTMENT_SERVICE.retrieve(appointmentId = appointmentId)
}
