/*
 * Lists forward services from the PHR user service and returns the Retrofit response, whose
 * PhrResponse payload is a list of GetForwardServiceJoinedResponse.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.response.GetForwardServiceJoinedResponse
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import retrofit2.Response

suspend fun userListForwardService():
        Response<PhrResponse<List<GetForwardServiceJoinedResponse>>> {
    val service = ServiceFactory.createUserPhrService()
    return service.listForwardService()
}
