/*
 * Passes a token to the account service's refresh call and returns the Retrofit response wrapping
 * LoginData unchanged.
 */
package com.drarevex.telemedicinepatient.retrofit

import com.drarevex.telemedicinepatient.retrofit.model.BaseResponse
import com.drarevex.telemedicinepatient.retrofit.model.LoginData
import retrofit2.Response

suspend fun refreshTokenRequest(token: String): Response<BaseResponse<LoginData>> =
    ServiceFactory.ACCOUNT_SERVICE.refreshToken(token)
