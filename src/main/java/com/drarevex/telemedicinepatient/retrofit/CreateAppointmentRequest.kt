/*
 * Wraps the appointment service's create call as a suspend function, passing the patient and
 * outpatient IDs through unchanged.
 */
package com.drarevex.telemedicinepatient.retrofit

import com.drarevex.telemedicinepatient.retrofit.model.BaseResponse
import com.drarevex.telemedicinepatient.retrofit.model.CreateAppointmentData
import retrofit2.Response

suspend fun createAppointmentRequest(patientId: String, outpatientId: String): Response<BaseResponse<CreateAppointmentData>> =
    ServiceFactory.APPOINTMENT_SERVICE.create(patientId, outpatientId)
