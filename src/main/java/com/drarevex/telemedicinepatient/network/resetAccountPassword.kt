/*
 * Asks the account service from ServiceFactory to reset an account password and returns its raw
 * Retrofit response.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.request.ResetAccountPasswordRequest
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.ResetAccountPasswordResponse
import retrofit2.Response

/**
 * The response body is wrapped in PhrResponse rather than TeleResponse.
 */
suspend fun resetAccountPassword(request: ResetAccountPasswordRequest): Response<PhrResponse<ResetAccountPasswordResponse>> {
    return ServiceFactory.createAccountPhrService().resetAccountPassword(request)
}
