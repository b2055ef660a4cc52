/*
 * Suspends while the appointment service's saveAgreement call runs, passing all eight string
 * arguments in the same order and returning its Response unchanged for the caller to check.
 */
package com.drarevex.telemedicinepatient.retrofit

import com.drarevex.telemedicinepatient.retrofit.model.BaseResponse
import retrofit2.Response

suspend fun apiAppointmentSaveAgreement(
	customerID: String,
	appointmentID: String,
	userApproveAgreementURL: String,
	imgTime: String,
	imgTimezone: String,
	imgSize: String,
	imgData: String,
	imgFormat : String
) : Response<BaseResponse<*>> = ServiceFactory.APPOINTMENT_SERVICE.saveAgreement(
	customerID,
	appointmentID,
	userApproveAgreementURL,
	imgTime,
	imgTimezone,
	imgSize,
	imgData,
	imgFormat
)
