/*
 * Declares the account endpoints as Retrofit suspend functions, and Retrofit builds each request
 * from the annotations when it is called from a coroutine. Methods marked FormUrlEncoded send
 * their Field values as a form body, while those with no fields leave that marker off. Each call
 * returns the raw Response, whose body is the shared BaseResponse envelope holding either a typed
 * payload or a star projection that lets callers read the payload only as Any?.
 */
package com.drarevex.telemedicinepatient.retrofit.service

import com.drarevex.telemedicinepatient.retrofit.model.BaseResponse
import com.drarevex.telemedicinepatient.retrofit.model.CheckAppVersionData
import com.drarevex.telemedicinepatient.retrofit.model.ForgetPasswordData
import com.drarevex.telemedicinepatient.retrofit.model.GetErrorListData
import com.drarevex.telemedicinepatient.retrofit.model.LoginData
import com.drarevex.telemedicinepatient.retrofit.model.RegisterData

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface AccountService {

    /**
     * Role and companyCode have defaults, so Kotlin callers that omit them send 16 and the default
     * company code.
     */
    @FormUrlEncoded
    @POST("account/signup")
    suspend fun signup(
        @Field("role") role: Int = 16,
        @Field("name") name: String,
        @Field("birthday") birthday: String, // yyyy/MM/dd
        @Field("personalId") personalId: String,
        @Field("personalIdType") personalIdType: String, // ID, Passport, ResidencePermit
        @Field("passportCountryCode") passportCountryCode: String,
        @Field("mobile") mobile: String,
        @Field("password") password: String,
        @Field("companyCode") companyCode: String = "fetdev"
    ): Response<BaseResponse<RegisterData>>


    /**
     * Sends the device's fcmToken along with the credentials, and logout reuses the same form
     * field name.
     */
    @FormUrlEncoded
    @POST("account/login")
    suspend fun login(
        @Field("account") account: String, // 手機，身分證字號，email
        @Field("password") password: String,
        @Field("fcmToken") fcmToken: String // fcm token
    ): Response<BaseResponse<LoginData>>

    /**
     * Carries no fields, so it has no FormUrlEncoded marker, because Retrofit rejects a
     * form-encoded method with no Field parameter.
     */
    @POST("account/auth")
    suspend fun accountAuth(
    ): Response<BaseResponse<LoginData>>

    @FormUrlEncoded
    @POST("account/checkAppVersion")
    suspend fun checkAppVersion(
        @Field("appName") appName: String,
        @Field("version") version: String,
        @Field("buildNumber") buildNumber: String,
        @Field("platform") platform: String // android, ios
    ): Response<BaseResponse<CheckAppVersionData>>

    @FormUrlEncoded
    @POST("account/forgetPassword")
    suspend fun forgetPassword(
        @Field("account") account: String // 手機，email，身分證字號
    ): Response<BaseResponse<ForgetPasswordData>>

    /**
     * The parameter is named accountId but goes out in the form field account, unlike
     * checkVerifyCode, which sends accountId.
     */
    @FormUrlEncoded
    @POST("account/resendVerifyCode")
    suspend fun resendVerifyCode(
        @Field("account") accountId: String
    ): Response<BaseResponse<*>>

    @FormUrlEncoded
    @POST("account/refreshToken")
    suspend fun refreshToken(
        @Field("token") token: String
    ): Response<BaseResponse<LoginData>>

    /**
     * The apnToken argument is sent under the form field name fcmToken.
     */
    @FormUrlEncoded
    @POST("account/logout")
    suspend fun logout(
        @Field("fcmToken") apnToken: String
    ): Response<BaseResponse<LoginData>>

    @FormUrlEncoded
    @POST("account/resetPassword")
    suspend fun resetPassword(
        @Field("account") account: String,
        @Field("verifyCode") verifyCode: String,
        @Field("password") password: String
    ): Response<BaseResponse<LoginData>>

    @FormUrlEncoded
    @POST("account/checkVerifyCode")
    suspend fun checkVerifyCode(
        @Field("accountId") accountId: String,
        @Field("verifyCode") verifyCode: String,
    ): Response<BaseResponse<*>>

    /**
     * Like accountAuth, it takes no arguments and so is not form-encoded.
     */
    @POST("account/getErrorList")
    suspend fun getErrorList(
    ): Response<BaseResponse<GetErrorListData>>

    @FormUrlEncoded
    @POST("account/updatePatientForApp")
    suspend fun updatePatientForApp(
        @Field("name") name: String,
        @Field("personalId") personalId: String,
        @Field("personalIdType") personalIdType: String,
        @Field("passportCountryCode") passportCountryCode: String,
        @Field("birthday") birthday: String,
    ): Response<BaseResponse<*>>

    /**
     * Returns a LoginData payload, as login, refreshToken and resetPassword do.
     */
    @FormUrlEncoded
    @POST("account/updatePassword")
    suspend fun updatePassword(
        @Field("oldPassword") oldPassword: String,
        @Field("newPassword") newPassword: String
    ): Response<BaseResponse<LoginData>>
}
