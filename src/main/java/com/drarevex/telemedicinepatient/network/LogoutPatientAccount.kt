/*
 * Calls logoutPatientAccount on the PHR account service obtained with true, sending no arguments
 * and returning an untyped PhrResponse.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import retrofit2.Response

suspend fun logoutPatientAccount(): Response<PhrResponse<Any>> =
    with(ServiceFactory.createAccountPhrService(true)) {
        logoutPatientAccount()
    }
