/*
 * Declares two communicate endpoints. replyReserve sends a ReplyReserveBody as the request body,
 * serialized by the converter the Retrofit instance is built with, and getCommunicateSchedule
 * posts no body and returns a list payload.
 */
package com.drarevex.telemedicinepatient.retrofit.service

import com.drarevex.telemedicinepatient.retrofit.model.BaseResponse
import com.drarevex.telemedicinepatient.retrofit.model.GetCommunicateData
import com.drarevex.telemedicinepatient.retrofit.model.ReplyReserveBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface CommunicateService {
    @POST("communicate/replyReserve")
    suspend fun replyReserve(
        @Body replyReserveBody: ReplyReserveBody
    ): Response<BaseResponse<Any>>

    @POST("communicate/getCommunicateSchedule")
    suspend fun getCommunicateSchedule(
    ): Response<BaseResponse<List<GetCommunicateData>>>
}
