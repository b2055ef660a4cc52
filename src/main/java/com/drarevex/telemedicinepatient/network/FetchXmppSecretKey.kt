/*
 * Fetches the XMPP secret key through the integration service, though the reply is wrapped in
 * PhrResponse like the PHR calls.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.request.GetXMPPSecretKeyRequest
import com.drarevex.telemedicinepatient.network.model.response.GetXMPPSecretKeyResponse
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import retrofit2.Response

/**
 * 取得 XMPP 機密金鑰
 */
internal suspend fun fetchXmppSecretKey(request: GetXMPPSecretKeyRequest): Response<PhrResponse<GetXMPPSecretKeyResponse>> {
    // The key is only returned, not stored.
    return ServiceFactory.createIntegrationService().getXmppSecretKey(request)
}
