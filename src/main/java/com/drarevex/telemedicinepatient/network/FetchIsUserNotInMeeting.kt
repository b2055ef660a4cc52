/*
 * Makes one suspend call to the meeting service and returns its raw Response, whose TeleResponse
 * payload is untyped.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import retrofit2.Response

/**
 * 取得 user 是不是正在線上會議
 */
internal suspend fun fetchIsUserNotInMeeting(): Response<TeleResponse<Any>> {
    return ServiceFactory.createMeetingService().isUserNotInMeeting()
}
