/*
 * Marks chat messages as read through ChatService and returns the raw Response, whose body is a
 * PhrResponse rather than the TeleResponse used by the appointment calls.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.request.ReadMessageRequest
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.ReadMessageResponse
import com.drarevex.telemedicinepatient.network.service.chat.ChatService
import retrofit2.Response

suspend fun chatReadMessage(request: ReadMessageRequest): Response<PhrResponse<ReadMessageResponse>> {
    val service: ChatService = ServiceFactory.createChatService()
    // Callers must check isSuccessful and a non-null body before using it.
    return service.readMessage(body = request)
}
