/*
 * Sends a refresh token request through the verification service and returns the service's result.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.request.RefreshTokenRequest

suspend fun refreshTokenCall(
    request: RefreshTokenRequest
) = ServiceFactory.createVerificationService().refreshToken(
    body = request
)
