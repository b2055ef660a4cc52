/*
 * Declares two POST calls for forward services. One looks up a service from a request, and the
 * other joins it.
 */
package com.drarevex.telemedicinepatient.network.service.phr

import com.drarevex.telemedicinepatient.network.model.request.GetForwardServiceRequest
import com.drarevex.telemedicinepatient.network.model.request.JoinForwardServiceRequest
import com.drarevex.telemedicinepatient.network.model.response.GetForwardServiceResponse
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface ForwardServiceService {
    @POST("forwardService/get")
    suspend fun getForwardService(@Body body: GetForwardServiceRequest): Response<PhrResponse<GetForwardServiceResponse>>

    /**
     * The data is untyped, so callers can act only on the envelope and the HTTP status.
     */
    @POST("forwardService/join")
    suspend fun joinForwardService(@Body body: JoinForwardServiceRequest): Response<PhrResponse<Any>>
}
