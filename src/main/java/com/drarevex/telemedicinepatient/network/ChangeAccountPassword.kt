/*
 * Forwards a password change request to the PHR account service obtained with true and returns
 * Retrofit's Response as is.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.request.ChangeAccountPasswordRequest
import com.drarevex.telemedicinepatient.network.model.response.ChangeAccountPasswordResponse
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import retrofit2.Response

suspend fun changeAccountPassword(request: ChangeAccountPasswordRequest): Response<PhrResponse<ChangeAccountPasswordResponse>> =
    with(ServiceFactory.createAccountPhrService(true)) {
        // Inside with, this call resolves to the service's member, which outranks this same-named
        // top-level function.
        changeAccountPassword(request)
    }
