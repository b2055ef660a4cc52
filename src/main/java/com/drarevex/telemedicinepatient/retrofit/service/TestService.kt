/*
 * Declares a single login call to the same account/login path as AccountService.login, but it
 * sends apnToken and role fields where that method sends fcmToken.
 */
package com.drarevex.telemedicinepatient.retrofit.service

import com.drarevex.telemedicinepatient.retrofit.model.BaseResponse
import com.drarevex.telemedicinepatient.retrofit.model.LoginData

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface TestService {

    @FormUrlEncoded
    @POST("account/login")
    suspend fun login(
        @Field("account") account: String,
        @Field("password") password: String,
        @Field("apnToken") apnToken: String,
        @Field("role") role: String
    ): Response<BaseResponse<LoginData>>


}
