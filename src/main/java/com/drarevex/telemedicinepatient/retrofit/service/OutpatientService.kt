/*
 * Declares the outpatient endpoints as Retrofit suspend functions that return the raw Response
 * around a BaseResponse envelope. The two calls that take arguments pass a whole model as the
 * request body, encoded by the configured converter, instead of form fields, and the other two
 * post no body.
 */
package com.drarevex.telemedicinepatient.retrofit.service

import com.drarevex.telemedicinepatient.retrofit.model.BaseResponse
import com.drarevex.telemedicinepatient.retrofit.model.GetOutpatientStatusListData
import com.drarevex.telemedicinepatient.retrofit.model.GetTimeTypeData
import com.drarevex.telemedicinepatient.retrofit.model.ListWeeklyBody
import com.drarevex.telemedicinepatient.retrofit.model.ReplyInviteBody
import com.drarevex.telemedicinepatient.retrofit.model.WeeklyData

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface OutpatientService {
    /**
     * Its payload is parsed as a plain String.
     */
    @POST("outpatient/replyInvite")
    suspend fun replyInvite(
        @Body replyInviteBody: ReplyInviteBody
    ): Response<BaseResponse<String>>


    @POST("outpatient/listWeekly")
    suspend fun listWeekly(
        @Body listWeeklyBody: ListWeeklyBody
    ): Response<BaseResponse<List<WeeklyData>>>

    @POST("outpatient/getStatusList")
    suspend fun getStatusList(
    ): Response<BaseResponse<GetOutpatientStatusListData>>

    @POST("outpatient/getTimeType")
    suspend fun getTimeType(
    ): Response<BaseResponse<GetTimeTypeData>>
}
