/*
 * Exchanges a RefreshTokenRequest for a RefreshTokenResponse by POSTing to
 * verification/refreshToken. It returns the raw Response, so callers must check the status first.
 */
package com.drarevex.telemedicinepatient.network.service.phr

import com.drarevex.telemedicinepatient.network.model.request.RefreshTokenRequest
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.RefreshTokenResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface VerificationService {
    @POST("verification/refreshToken")
    suspend fun refreshToken(@Body body: RefreshTokenRequest): Response<PhrResponse<RefreshTokenResponse>>
}
