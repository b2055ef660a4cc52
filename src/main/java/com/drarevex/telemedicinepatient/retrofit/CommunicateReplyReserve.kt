/*
 * Sends a ReplyReserveBody to the communicate service's replyReserve call and returns the
 * Response, whose BaseResponse payload is typed Any.
 */
package com.drarevex.telemedicinepatient.retrofit

import com.drarevex.telemedicinepatient.retrofit.model.BaseResponse
import com.drarevex.telemedicinepatient.retrofit.model.ReplyReserveBody
import retrofit2.Response

suspend fun apiCommunicateReplyReserve(replyReserveBody: ReplyReserveBody) : Response<BaseResponse<Any>> = ServiceFactory.COMMUNICATE_SERVICE.replyReserve(
	replyReserveBody
)
