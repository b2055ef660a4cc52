/*
 * Submits a signed agreement through the user PHR service and returns that service's result.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.request.AgreementSubmitRequest

suspend fun signAgreementCall(request: AgreementSubmitRequest) =
    ServiceFactory.createUserPhrService().signAgreement(
        body = request
    )
