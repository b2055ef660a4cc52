/*
 * Fetches patient appointment data through a different service method than
 * getAppointmentRecordForPatient, although both return the same payload type.
 */
package com.drarevex.telemedicinepatient.retrofit

import com.drarevex.telemedicinepatient.retrofit.model.BaseResponse
import com.drarevex.telemedicinepatient.retrofit.model.PatientGetAppointmentData
import retrofit2.Response

suspend fun patientGet(): Response<BaseResponse<PatientGetAppointmentData>> {
    return ServiceFactory.APPOINTMENT_SERVICE.patientGet()
}
