/*
 * Posts a chat message through ChatService and returns the Retrofit Response unchanged, leaving
 * the PhrResponse envelope for the caller to unpack.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.request.SendMessageRequest
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.SendMessageResponse
import com.drarevex.telemedicinepatient.network.service.chat.ChatService
import retrofit2.Response

suspend fun chatSendMessage(request: SendMessageRequest): Response<PhrResponse<SendMessageResponse>> {
    val service: ChatService = ServiceFactory.createChatService()
    // This must run inside a coroutine, and network failures throw here.
    return service.sendMessage(body = request)
}
