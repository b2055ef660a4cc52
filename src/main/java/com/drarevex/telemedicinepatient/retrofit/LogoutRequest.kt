/*
 * Sends the FCM token to the account service's logout call; the reply uses the same LoginData
 * envelope as login.
 */
package com.drarevex.telemedicinepatient.retrofit

import com.drarevex.telemedicinepatient.retrofit.model.BaseResponse
import com.drarevex.telemedicinepatient.retrofit.model.LoginData
import retrofit2.Response

suspend fun logoutRequest(fcmToken: String): Response<BaseResponse<LoginData>> =
    ServiceFactory.ACCOUNT_SERVICE.logout(fcmToken)
