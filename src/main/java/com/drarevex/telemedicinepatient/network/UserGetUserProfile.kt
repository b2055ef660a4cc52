/*
 * Calls listUserForSelf on the PHR user service with no arguments and returns the
 * GetUserListResponse result wrapped in PhrResponse.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.response.GetUserListResponse
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import retrofit2.Response

suspend fun userGetUserProfile():
        Response<PhrResponse<GetUserListResponse>> {
    val service = ServiceFactory.createUserPhrService()
    return service.listUserForSelf()
}
