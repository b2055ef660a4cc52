/*
 * Requests an XMPP secret key by POSTing a GetXMPPSecretKeyRequest to
 * integration/getXmppSecretKey. The raw Response wraps a PhrResponse envelope carrying a
 * GetXMPPSecretKeyResponse.
 */
package com.drarevex.telemedicinepatient.network.service.phr

import com.drarevex.telemedicinepatient.network.model.request.GetXMPPSecretKeyRequest
import com.drarevex.telemedicinepatient.network.model.response.GetXMPPSecretKeyResponse
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface IntegrationService {
    @POST("integration/getXmppSecretKey")
    suspend fun getXmppSecretKey(@Body body: GetXMPPSecretKeyRequest): Response<PhrResponse<GetXMPPSecretKeyResponse>>

}
