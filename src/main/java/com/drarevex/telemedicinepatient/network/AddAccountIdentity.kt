/*
 * Forwards the identity-adding request to the PHR account service from
 * ServiceFactory.createAccountPhrService(true) and returns Retrofit's Response unchanged.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.request.AddAccountIdentityRequest
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import retrofit2.Response

suspend fun addAccountIdentity(request: AddAccountIdentityRequest): Response<PhrResponse<Any>> =
    with(ServiceFactory.createAccountPhrService(true)) {
        addAccountIdentity(request)
    }
