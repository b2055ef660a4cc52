/*
 * Sends a SignupRequest to the PHR account service's getOTP, obtained with its default argument;
 * the body's payload is untyped.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.request.SignupRequest
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import retrofit2.Response

suspend fun getOTP(request: SignupRequest): Response<PhrResponse<Any>> =
    with(ServiceFactory.createAccountPhrService()) {
        getOTP(request)
    }
