/*
 * Declares Retrofit calls on the user endpoints: uploading an app-info log, registering the push
 * token, reading a doctor's basic info, and searching doctors for full results or suggestions. The
 * form-encoded calls each send one field, and the rest post a serialized body.
 */
package com.drarevex.telemedicinepatient.network.service.tele

import com.drarevex.telemedicinepatient.network.model.request.CreateUserAppInfoLogRequest
import com.drarevex.telemedicinepatient.network.model.request.SearchRequest
import com.drarevex.telemedicinepatient.network.model.request.SearchSuggestRequest
import com.drarevex.telemedicinepatient.network.model.response.GetDoctorInfoResponse
import com.drarevex.telemedicinepatient.network.model.response.SearchDoctorResponse
import com.drarevex.telemedicinepatient.network.model.response.SearchDoctorSuggestResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * setUserAppToken sends its token under the same fcmToken field name that
 * AccountTeleService.logout uses.
 */
interface UserTeleService {
    /**
     *  上傳APPInfoLog
     */
    @POST("/v1.0.2/user/createUserAppInfoLog")
    suspend fun createUserAppInfoLog(@Body body: CreateUserAppInfoLogRequest): Response<TeleResponse<Any>>

    /**
     *  保存綁定FCM用戶資料
     */
    @FormUrlEncoded
    @POST("/v1.0.2/user/setUserAppToken")
    suspend fun setUserAppToken(@Field("fcmToken") fcmToken: String): Response<TeleResponse<Any>>

    /**
     * 取得醫生資訊
     *
     * @param doctorId String
     * @return Response<TeleResponse<GetDoctorInfoResponse>>
     */
    @FormUrlEncoded
    @POST("/v5/user/getBasicInfo")
    suspend fun getBasicInfo(@Field("doctorId") doctorId: String): Response<TeleResponse<GetDoctorInfoResponse>>

    /**
     * Shares SearchRequest with CompanyService.searchCompany; only the path and the decoded
     * SearchDoctorResponse differ.
     */
    @POST("/v5/user/search")
    suspend fun searchDoctor(@Body body: SearchRequest): Response<TeleResponse<SearchDoctorResponse>>

    /**
     * Posts a SearchSuggestRequest and decodes the doctor suggestions into a
     * SearchDoctorSuggestResponse.
     */
    @POST("/v5/user/search/suggest")
    suspend fun searchDoctorSuggest(@Body body: SearchSuggestRequest): Response<TeleResponse<SearchDoctorSuggestResponse>>
}
