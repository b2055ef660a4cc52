/*
 * Declares one Retrofit call that posts a CreateRecordRequest as the request body, serialized by
 * the configured converter. It returns the raw Response around an untyped TeleResponse payload.
 */
package com.drarevex.telemedicinepatient.network.service.tele

import com.drarevex.telemedicinepatient.network.model.request.CreateRecordRequest
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface AgreementService {
    /**
     *  創建約診前同意書
     * @param body CreateRecordRequest
     * @return Response<TeleResponse<Any>>
     */
    @POST("/v1.0.2/agreement/createRecord")
    suspend fun createRecord(@Body body: CreateRecordRequest): Response<TeleResponse<Any>>
}
