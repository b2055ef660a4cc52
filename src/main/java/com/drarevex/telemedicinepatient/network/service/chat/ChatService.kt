/*
 * Declares the Retrofit calls for outpatient chat: marking messages as read and sending a message.
 * Both POST a JSON body to paths that are resolved against the client's base URL. Each returns the
 * raw Response rather than throwing on HTTP errors, so callers must check the status before
 * unwrapping the PhrResponse envelope.
 */
package com.drarevex.telemedicinepatient.network.service.chat

import com.drarevex.telemedicinepatient.network.model.request.ReadMessageRequest
import com.drarevex.telemedicinepatient.network.model.request.SendMessageRequest
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.ReadMessageResponse
import com.drarevex.telemedicinepatient.network.model.response.SendMessageResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface ChatService {
    @POST("chat-service/api/v1/outpatient/readMessage")
    suspend fun readMessage(@Body body: ReadMessageRequest): Response<PhrResponse<ReadMessageResponse>>

    /**
     * The reply's data is a SendMessageResponse, which is distinct from the ReadMessageResponse
     * returned by readMessage.
     */
    @POST("chat-service/api/v1/outpatient/sendMessage")
    suspend fun sendMessage(@Body body: SendMessageRequest): Response<PhrResponse<SendMessageResponse>>
}
