/*
 * Forwards the patient appointment record request to the shared appointment service and returns
 * the unchecked Retrofit response for the caller to inspect.
 */
package com.drarevex.telemedicinepatient.retrofit

import com.drarevex.telemedicinepatient.retrofit.model.BaseResponse
import com.drarevex.telemedicinepatient.retrofit.model.PatientGetAppointmentData
import retrofit2.Response

suspend fun getAppointmentRecordForPatient(): Response<BaseResponse<PatientGetAppointmentData>> {
    return ServiceFactory.APPOINTMENT_SERVICE.getAppointmentRecordForPatient()
}
