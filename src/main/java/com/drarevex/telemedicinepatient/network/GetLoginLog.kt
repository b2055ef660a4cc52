/*
 * Sends the GetLoginLogRequest to the PHR account service obtained with true; HTTP errors come
 * back in the Response, while network failures still throw.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.request.GetLoginLogRequest
import com.drarevex.telemedicinepatient.network.model.response.GetLoginLogResponse
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import retrofit2.Response

suspend fun getLoginLog(request: GetLoginLogRequest): Response<PhrResponse<GetLoginLogResponse>> =
    with(ServiceFactory.createAccountPhrService(true)) {
        getLoginLog(request)
    }
