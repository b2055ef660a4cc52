/*
 * Declares the Retrofit calls used to read, list, change and cancel appointments, and to verify or
 * attach an authorization code. Calls that take a request object send it as a body serialized by
 * the converter. cancelAppointment and verifyAuthorizationCode each send a single form field
 * instead. Every call suspends and returns the raw Response, so both the HTTP status and the
 * TeleResponse envelope must be checked before the payload is used.
 */
package com.drarevex.telemedicinepatient.network.service.tele

import com.drarevex.telemedicinepatient.network.model.request.AddAuthorizationCodeRequest
import com.drarevex.telemedicinepatient.network.model.request.GetAppointmentHistoryRequest
import com.drarevex.telemedicinepatient.network.model.request.GetAppointmentRequest
import com.drarevex.telemedicinepatient.network.model.request.GetRecentAppointmentHistoryRequest
import com.drarevex.telemedicinepatient.network.model.request.UpdateAppointmentRequest
import com.drarevex.telemedicinepatient.network.model.response.AddAuthorizationCodeResponse
import com.drarevex.telemedicinepatient.network.model.response.CancelAppointmentResponse
import com.drarevex.telemedicinepatient.network.model.response.GetAppointmentHistoryResponse
import com.drarevex.telemedicinepatient.network.model.response.GetAppointmentResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import com.drarevex.telemedicinepatient.network.model.response.VerifyAuthorizationCodeResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Each path begins with a slash, so Retrofit resolves it against the host of the base URL and
 * drops any path the base URL carries. The v1.0.2 and v5 prefixes are therefore part of each path.
 * getAppointmentHistory and getRecentAppointmentHistory post different request types but decode
 * into the same GetAppointmentHistoryResponse.
 */
interface AppointmentService {
    /**
     *  取得預約會議的資訊
     * @param body GetAppointmentRequest
     * @return Response<TeleResponse<GetAppointmentResponse>>
     */
    @POST("/v1.0.2/appointment/get")
    suspend fun getAppointment(@Body body: GetAppointmentRequest): Response<TeleResponse<GetAppointmentResponse>>

    /**
     *  取得會議紀錄
     * @param body GetAppointmentHistoryRequest
     * @return Response<TeleResponse<GetAppointmentHistoryResponse>>
     */
    @POST("/v5/appointment/history/user/outpatient")
    suspend fun getAppointmentHistory(@Body body: GetAppointmentHistoryRequest): Response<TeleResponse<GetAppointmentHistoryResponse>>

    /**
     * 取得最近的會議紀錄
     */
    @POST("/v5/appointment/history/user/outpatient/recent")
    suspend fun getRecentAppointmentHistory(@Body body: GetRecentAppointmentHistoryRequest): Response<TeleResponse<GetAppointmentHistoryResponse>>

    /**
     *  異動預約會議的資訊
     */
    @POST("/v1.0.2/appointment/update")
    suspend fun updateAppointment(@Body body: UpdateAppointmentRequest): Response<TeleResponse<Any>>

    /**
     *  病患取消預約會議的資訊
     */
    @FormUrlEncoded
    @POST("/v1.0.2/appointment/hospitalSyncCancel")
    suspend fun cancelAppointment(@Field("appointmentId") appointmentId: String): Response<TeleResponse<CancelAppointmentResponse>>

    /**
     *  驗證診所的約診授權碼
     */
    @FormUrlEncoded
    @POST("/v1.0.2/appointment/verifyAuthorizationCode")
    suspend fun verifyAuthorizationCode(@Field("authCode") authCode: String): Response<TeleResponse<VerifyAuthorizationCodeResponse>>

    /**
     *  為使用者設定授權碼
     */
    @POST("/v1.0.2/appointment/addAuthorizationCode")
    suspend fun addAuthorizationCode(@Body body: AddAuthorizationCodeRequest): Response<TeleResponse<AddAuthorizationCodeResponse>>
}
