/*
 * Passes appointmentId, VHCToken and patientPID, in that order, to the appointment service's
 * update call and returns its Response unchanged.
 */
package com.drarevex.telemedicinepatient.retrofit

import com.drarevex.telemedicinepatient.retrofit.model.BaseResponse
import retrofit2.Response

suspend fun apiAppointmentUpdate(appointmentId: String, VHCToken: String, patientPID: String)
		: Response<BaseResponse<*>> = ServiceFactory.APPOINTMENT_SERVICE.update(
	appointmentId,
	VHCToken,
	patientPID
)
