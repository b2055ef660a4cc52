/*
 * Forwards the account, password and FCM token to login on the no-authorization account service;
 * the other account calls here use ACCOUNT_SERVICE.
 */
package com.drarevex.telemedicinepatient.retrofit

import com.drarevex.telemedicinepatient.retrofit.model.BaseResponse
import com.drarevex.telemedicinepatient.retrofit.model.LoginData
import retrofit2.Response

suspend fun loginRequest(account: String, password: String, fcmToken: String): Response<BaseResponse<LoginData>> =
    ServiceFactory.ACCOUNT_SERVICE_NO_AUTHORIZATION.login(account, password, fcmToken)
