/*
 * Declares Retrofit form-encoded POST calls that check the installed app version and log out. Both
 * return the raw Response, so callers can see the HTTP status before reading the TeleResponse
 * body.
 */
package com.drarevex.telemedicinepatient.network.service.tele

import com.drarevex.telemedicinepatient.network.model.response.CheckAppVersionResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface AccountTeleService {
    /**
     * All four fields are required Strings and are sent under exactly the names given.
     */
    @FormUrlEncoded
    @POST("/v1.0.2/account/checkAppVersion")
    suspend fun checkAppVersion(
        @Field("appName")
        appName: String,
        @Field("version")
        version: String,
        @Field("buildNumber")
        buildNumber: String,
        @Field("platform")
        platform: String,
    ): Response<TeleResponse<CheckAppVersionResponse>>

    /**
     * The apnToken argument is sent under the form field name fcmToken.
     */
    @FormUrlEncoded
    @POST("/v1.0.2/account/logout")
    suspend fun logout(
        @Field("fcmToken")
        apnToken: String
    ): Response<TeleResponse<Any>>
}
