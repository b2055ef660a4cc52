/*
 * Declares Retrofit calls for booking a health consultation. One checks for repeat appointments
 * for a single outpatient id, sent as a form field. The other makes the booking itself, sent as a
 * serialized SetUpAppointmentRequest body.
 */
package com.drarevex.telemedicinepatient.network.service.tele

import com.drarevex.telemedicinepatient.network.model.request.SetUpAppointmentRequest
import com.drarevex.telemedicinepatient.network.model.response.SetUpAppointmentResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * checkNoRepeatAppointment returns an untyped payload, so its answer is carried by the HTTP status
 * and the TeleResponse envelope rather than by a typed field.
 */
interface HealthConsultingService {
    /**
     *  查詢是否有重複看同一門門診
     *
     */
    @FormUrlEncoded
    @POST("/v1.0.2/healthConsulting/user/checkNoRepeatAppointment")
    suspend fun checkNoRepeatAppointment(@Field("outpatientId") outpatientId: String): Response<TeleResponse<Any>>

    /**
     *  建立約診就診
     *
     * @param body SetUpAppointmentRequest
     * @return Response<TeleResponse<SetUpAppointmentResponse>>
     */
    @POST("/v1.0.2/healthConsulting/user/setUpAppointment")
    suspend fun setUpAppointment(@Body body: SetUpAppointmentRequest): Response<TeleResponse<SetUpAppointmentResponse>>
}
