/*
 * Declares one Retrofit call that posts a GetTopicRequest as the serialized body. The topic list
 * is decoded into a GetTopicsResponse inside the TeleResponse envelope.
 */
package com.drarevex.telemedicinepatient.network.service.tele

import com.drarevex.telemedicinepatient.network.model.request.GetTopicRequest
import com.drarevex.telemedicinepatient.network.model.response.GetTopicsResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface TopicsService {

    /**
     * 取得主題列表
     */
    @POST("/v5/topics/user/get")
    suspend fun getTopics(@Body body: GetTopicRequest): Response<TeleResponse<GetTopicsResponse>>
}
