/*
 * Passes the caller's ReplyInviteRequest straight to the outpatient service's replyInvite call and
 * returns the raw Response, whose payload is typed Any.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.request.ReplyInviteRequest
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import retrofit2.Response

/**
 * 通過/拒絕通話邀請
 */
internal suspend fun fetchReplyInvite(request: ReplyInviteRequest): Response<TeleResponse<Any>> {
    return ServiceFactory.createOutpatientService().replyInvite(request)
}
