/*
 * Asks the shared appointment service to create an appointment from a patient ID and an outpatient
 * ID. A same-named function in this package takes only an appointment ID.
 */
package com.drarevex.telemedicinepatient.retrofit

import com.drarevex.telemedicinepatient.retrofit.model.BaseResponse
import com.drarevex.telemedicinepatient.retrofit.model.CreateAppointmentData
import retrofit2.Response

suspend fun hospitalSyncCreate(
    patientId: String,
    outpatientId: String
): Response<BaseResponse<CreateAppointmentData>> {
    return ServiceFactory.APPOINTMENT_SERVICE.hospitalSyncCreate(
        patientId = patientId,
        outpatientId = outpatientId
    )
}
