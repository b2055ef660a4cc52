/*
 * Sends a create-record request through the agreement service; the payload type is Any, so callers
 * get no typed body.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.request.CreateRecordRequest
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import retrofit2.Response

suspend fun createRecord(request: CreateRecordRequest): Response<TeleResponse<Any>> {
    return ServiceFactory.createAgreementService().createRecord(request)
}
