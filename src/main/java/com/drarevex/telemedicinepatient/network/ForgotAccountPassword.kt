package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.request.ForgetAccountPasswordRequest
import com.drarevex.telemedicinepatient.network.model.response.ForgetAccountPasswordResponse
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import retrofit2.Response

/**
 * Uses createAccountPhrService with its default argument, as getOTP, login and
 * loginDrareVexSSOAccount do, instead of true.
 */
suspend fun forgotAccountPassword(
    forgetAccountPasswordRequest: ForgetAccountPasswordRequest
): Response<PhrResponse<ForgetAccountPasswordResponse>> =
    with(ServiceFactory.createAccountPhrService()) {
        forgotAccountPassword(forgetAccountPasswordRequest)
    }
