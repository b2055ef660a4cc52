/*
 * Declares Retrofit calls for meeting state: whether the user is currently outside a meeting, and
 * the reservations that are booked or in progress.
 */
package com.drarevex.telemedicinepatient.network.service.tele

import com.drarevex.telemedicinepatient.network.model.request.GetReservationRequest
import com.drarevex.telemedicinepatient.network.model.response.GetReservationResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * isUserNotInMeeting sends a POST with no parameters and gets back an untyped payload, so its
 * result is read from the envelope and the HTTP status.
 */
interface MeetingService {
    /**
     *  檢查使用者當前狀態是否有會議中的就診
     *
     */
    @POST("/v1.0.2/meeting/isUserNotInMeeting")
    suspend fun isUserNotInMeeting(): Response<TeleResponse<Any>>

    /**
     *  取得目前所有預約中/進行中的會議
     *
     * @param body GetReservationRequest
     * @return Response<TeleResponse<GetReservationResponse>>
     */
    @POST("/v5/meeting/user/reservation/get")
    suspend fun getReservation(@Body body: GetReservationRequest): Response<TeleResponse<GetReservationResponse>>
}
