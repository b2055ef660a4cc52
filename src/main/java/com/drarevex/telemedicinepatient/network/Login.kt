/*
 * Sends the LoginRequest to the PHR account service obtained with its default argument, returning
 * LoginResponse inside PhrResponse and Retrofit's Response.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.request.LoginRequest
import com.drarevex.telemedicinepatient.network.model.response.LoginResponse
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import retrofit2.Response

suspend fun login(loginRequest: LoginRequest): Response<PhrResponse<LoginResponse>> =
    with(ServiceFactory.createAccountPhrService()) {
        login(loginRequest)
    }
