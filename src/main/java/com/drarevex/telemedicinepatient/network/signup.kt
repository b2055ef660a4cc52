/*
 * Submits a signup request to the account service as the named body argument; the payload comes
 * back as untyped Any.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.request.SignupRequest
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import retrofit2.Response

suspend fun signup(request: SignupRequest): Response<PhrResponse<Any>> {
    return ServiceFactory.createAccountPhrService().signup(body = request)
}
