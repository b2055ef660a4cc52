/*
 * Sends a ReplyInviteBody to the outpatient service's replyInvite call and returns the Response,
 * whose BaseResponse payload is typed String.
 */
package com.drarevex.telemedicinepatient.retrofit

import com.drarevex.telemedicinepatient.retrofit.model.BaseResponse
import com.drarevex.telemedicinepatient.retrofit.model.ReplyInviteBody
import retrofit2.Response

suspend fun apiOutpatientReplyInvite(replyInviteBody: ReplyInviteBody) : Response<BaseResponse<String>> = ServiceFactory.OUTPATIENT_SERVICE.replyInvite(
	replyInviteBody
)
