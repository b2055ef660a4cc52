/*
 * Declares the user endpoints as Retrofit suspend functions that return the raw Response around a
 * BaseResponse envelope.
 */
package com.drarevex.telemedicinepatient.retrofit.service

import com.drarevex.telemedicinepatient.retrofit.model.BaseResponse
import com.drarevex.telemedicinepatient.retrofit.model.ListEmployeeData
import com.drarevex.telemedicinepatient.retrofit.model.ListEmployeeRequestData
import com.drarevex.telemedicinepatient.retrofit.model.PatientData
import com.drarevex.telemedicinepatient.retrofit.model.QueryDoctorData

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface UserService {
    @POST("user/queryDoctor")
    suspend fun queryDoctor(
    ): Response<BaseResponse<QueryDoctorData>>

    /**
     * Only listEmployee takes input, a ListEmployeeRequestData sent as the request body through
     * the configured converter, and its payload is a list.
     */
    @POST("user/listEmployee")
    suspend fun listEmployee(
        @Body requestBody: ListEmployeeRequestData
    ): Response<BaseResponse<List<ListEmployeeData>>>


    @POST("user/profile")
    suspend fun profile(
    ): Response<BaseResponse<PatientData>>
}
