/*
 * Discards a user agreement through the PHR user service, using AgreementSubmitRequest as the
 * request body, and returns the untyped PhrResponse.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.request.AgreementSubmitRequest
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import retrofit2.Response

suspend fun userDiscardAgreement(request: AgreementSubmitRequest):
        Response<PhrResponse<Any>> {
    val service = ServiceFactory.createUserPhrService()
    return service.discardAgreement(request)
}
