/*
 * Calls the appointment service's updateStatus with status first and appointmentId second, the
 * reverse of this function's own parameter order.
 */
package com.drarevex.telemedicinepatient.retrofit

import com.drarevex.telemedicinepatient.retrofit.model.BaseResponse
import retrofit2.Response

suspend fun apiAppointmentUpdateStatus(
	appointmentId: String,
	status : String
) : Response<BaseResponse<*>> = ServiceFactory.APPOINTMENT_SERVICE.updateStatus(
	status,
	appointmentId
)
