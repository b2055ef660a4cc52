/*
 * Requests topics from the topics service with a typed request and passes back the Retrofit
 * response, whose TeleResponse wrapper the caller must unpack.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.request.GetTopicRequest
import com.drarevex.telemedicinepatient.network.model.response.GetTopicsResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import retrofit2.Response

suspend fun topicsServiceGetTopics(request: GetTopicRequest):
        Response<TeleResponse<GetTopicsResponse>> {
    val service = ServiceFactory.createTopicsService()
    return service.getTopics(request)
}
