/*
 * Declares Retrofit calls for department data: basic info by department id, a company's department
 * list, the NHI department list and a department search. The two id lookups each send a single
 * form field. The search sends a serialized body, and getNHIDepartment sends no parameters at all.
 */
package com.drarevex.telemedicinepatient.network.service.tele

import com.drarevex.telemedicinepatient.network.model.request.SearchDepartmentRequest
import com.drarevex.telemedicinepatient.network.model.response.GetDepartmentInfoResponse
import com.drarevex.telemedicinepatient.network.model.response.GetDepartmentResponse
import com.drarevex.telemedicinepatient.network.model.response.GetNHIDepartmentResponse
import com.drarevex.telemedicinepatient.network.model.response.SearchDepartmentResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Every call suspends and returns the raw Response. A non-2xx status therefore arrives as a normal
 * return with a null body and the error content in errorBody. Callers must check isSuccessful
 * before reading the TeleResponse.
 */
interface DepartmentService {

    /**
     *  取得科別資訊
     *
     * @param departmentId String
     * @return Response<TeleResponse<GetDepartmentInfoResponse>>
     */
    @FormUrlEncoded
    @POST("/v5/department/getBasicInfo")
    suspend fun getBasicInfo(@Field("departmentId") departmentId: String): Response<TeleResponse<GetDepartmentInfoResponse>>

    /**
     *  取得清單
     *
     * @param companyId String
     * @return Response<TeleResponse<GetDepartmentResponse>>
     */
    @FormUrlEncoded
    @POST("/v5/department/get")
    suspend fun getDepartment(@Field("companyId") companyId: String): Response<TeleResponse<GetDepartmentResponse>>

    /**
     *  取得健保科別清單
     *
     * @return Response<TeleResponse<GetNHIDepartmentResponse>>
     */
    @POST("/v5/department/get/nhi")
    suspend fun getNHIDepartment(): Response<TeleResponse<GetNHIDepartmentResponse>>

    /**
     *  搜尋
     *
     * @param body SearchDepartmentRequest
     * @return Response<TeleResponse<SearchDepartmentResponse>>
     */
    @POST("/v5/department/search")
    suspend fun searchDepartment(@Body body: SearchDepartmentRequest): Response<TeleResponse<SearchDepartmentResponse>>

}
