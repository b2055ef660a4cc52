/*
 * Declares Retrofit calls for outpatient sessions: replying to an invitation, retrieving one
 * session by id through a form field, and fetching the schedule. The schedule is exposed through
 * two methods, so the same endpoint can be decoded in two shapes.
 */
package com.drarevex.telemedicinepatient.network.service.tele

import com.drarevex.telemedicinepatient.network.model.request.GetScheduleRequest
import com.drarevex.telemedicinepatient.network.model.request.ReplyInviteRequest
import com.drarevex.telemedicinepatient.network.model.response.GetScheduleGroupByDoctorResponse
import com.drarevex.telemedicinepatient.network.model.response.GetScheduleResponse
import com.drarevex.telemedicinepatient.network.model.response.RetrieveOutpatientResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * getScheduleGroupByTime and getScheduleGroupByDoctor post the same GetScheduleRequest to the same
 * path. They differ only in the type the response is decoded into: a list of GetScheduleResponse
 * or a list of GetScheduleGroupByDoctorResponse. The caller must pick the method whose type
 * matches the JSON the server returns for that request.
 */
interface OutpatientService {
    /**
     *  回覆是否接受/拒絕會議邀請
     * @param body ReplyInviteRequest
     * @return Response<TeleResponse<Any>>
     */
    @POST("/v1.0.2/outpatient/replyInvite")
    suspend fun replyInvite(@Body body: ReplyInviteRequest): Response<TeleResponse<Any>>

    /**
     *  取得會議資訊
     * @param outpatientId String
     * @return Response<TeleResponse<RetrieveOutpatientResponse>>
     */
    @FormUrlEncoded
    @POST("/v1.0.2/outpatient/retrieve")
    suspend fun retrieveOutpatient(@Field("outpatientId") outpatientId: String): Response<TeleResponse<RetrieveOutpatientResponse>>

    /**
     *  取得目前會議排程資訊
     * @param body GetScheduleRequest
     * @return Response<TeleResponse<List<GetScheduleResponse>>>
     */
    @POST("/v5/outpatient/schedule/get")
    suspend fun getScheduleGroupByTime(@Body body: GetScheduleRequest): Response<TeleResponse<List<GetScheduleResponse>>>

    /**
     *  取得目前會議排程資訊
     * @param body GetScheduleRequest
     * @return Response<TeleResponse<List<GetScheduleGroupByDoctorResponse>>>
     */
    @POST("/v5/outpatient/schedule/get")
    suspend fun getScheduleGroupByDoctor(@Body body: GetScheduleRequest): Response<TeleResponse<List<GetScheduleGroupByDoctorResponse>>>
}
