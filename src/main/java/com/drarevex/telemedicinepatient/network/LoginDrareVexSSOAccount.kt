/*
 * Passes the LoginSSORequest to the PHR account service's loginDrareVexSSOAccount, obtained with
 * its default argument, and returns LoginSSOResponse inside PhrResponse and Retrofit's Response.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.request.LoginSSORequest
import com.drarevex.telemedicinepatient.network.model.response.LoginSSOResponse
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import retrofit2.Response

suspend fun loginDrareVexSSOAccount(loginRequest: LoginSSORequest): Response<PhrResponse<LoginSSOResponse>> =
    with(ServiceFactory.createAccountPhrService()) {
        loginDrareVexSSOAccount(loginRequest)
    }
